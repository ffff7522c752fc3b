package ch.tutti.billing.client

import ch.tutti.billing.exception.BillingException
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import io.reactivex.FlowableEmitter

/**
 * Performs emitter onNext/onComplete or onError depending on the [responseCode]
 */
private fun <T> FlowableEmitter<T>.doOnSuccess(responseCode: Int, doOnNext: () -> T) {
  // A cancelled subscriber must not receive events, so a late billing callback is dropped without
  // emitting anything.
  if (isCancelled) return
  if (isSuccess(responseCode)) {
    // The value is built only on success, and the flow completes after exactly one item.
    onNext(doOnNext())
    onComplete()
  } else {
    onError(BillingException.fromCode(responseCode))
  }
}

private fun isSuccess(responseCode: Int): Boolean {
  return responseCode == BillingClient.BillingResponseCode.OK
}

/**
 * Builds the billing flow params for this product; subscriptions use the offer token of the first offer
 */
internal fun ProductDetails.toBillingParams(type: String): BillingFlowParams {
  val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
      .setProductDetails(this)

  when (type) {
    BillingClient.ProductType.SUBS -> {
      // With no subscription offers the token falls back to an empty string rather than failing
      // here.
      productDetailsParams.setOfferToken(subscriptionOfferDetails?.firstOrNull()?.offerToken ?: "")
    }
    // One-time products need no offer token.
    BillingClient.SkuType.INAPP -> {
    }
  }

  val productDetailsParamsList = listOf(productDetailsParams.build())

  return BillingFlowParams.newBuilder()
      .setProductDetailsParamsList(productDetailsParamsList)
      .build()
}

internal val SkuDetails.billingParams: BillingFlowParams
  get() = BillingFlowParams.newBuilder()
      .setSkuDetails(this)
      .build()

internal fun BillingClient.isProductDetailsFeatureSupported() =
    isFeatureSupported("fff").responseCode == BillingClient.BillingResponseCode.OK
