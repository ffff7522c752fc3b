/*
 * Wraps Play Billing's callback-based calls in RxJava streams. Each operation takes the first
 * BillingClient emitted by the connection flowable, runs one async billing call inside
 * Flowable.create, and turns the callback's response code into a value or a BillingException
 * through doOnSuccess. Purchase results reported to the listener handed to the connection are
 * pushed into a processor that observeUpdates exposes. Product lookups pick the product-details
 * API or the older SKU-details API, depending on a feature check against the connected client.
 */
package ch.tutti.billing.client

import android.app.Activity
import ch.tutti.billing.exception.BillingException
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor

/**
 * Performs emitter onNext/onComplete or onError depending on the [responseCode]
 */
private fun <T : Any> FlowableEmitter<T>.doOnSuccess(responseCode: Int, doOnNext: () -> T) {
  // A callback that arrives after the subscriber has cancelled emits nothing, so no value or error
  // reaches a disposed downstream.
  if (isCancelled) return
  // The doOnNext lambda runs only on OK, so lambdas that read the callback's list, such as
  // first(), are never evaluated for a failed call.
  if (isSuccess(responseCode)) {
    onNext(doOnNext())
    // Completing right after the single value lets the firstOrError and ignoreElements callers
    // finish.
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
      // Only the first subscription offer's token is used; any other offers of the product are
      // ignored.
      productDetailsParams.setOfferToken(subscriptionOfferDetails?.firstOrNull()?.offerToken ?: "")
    }
    // In-app products take no offer token, and any other type string also leaves the builder
    // unchanged.
    BillingClient.SkuType.INAPP -> {
    }
  }

  // A flow is always built for exactly one product.
  val productDetailsParamsList = listOf(productDetailsParams.build())

  return BillingFlowParams.newBuilder()
      .setProductDetailsParamsList(productDetailsParamsList)
      .build()
}

internal val SkuDetails.billingParams: BillingFlowParams
  get() = BillingFlowParams.newBuilder()
      .setSkuDetails(this)
      .build()

/**
 * The result decides which query API getBillingFlowParams uses.
 */
internal fun BillingClient.isProductDetailsFeatureSupported() =
    isFeatureSupported("fff").responseCode == BillingClient.BillingResponseCode.OK

/**
 * [RxBilling] over a Play Billing connection; [connection] opens it (BillingClientFactory's
 * createBillingFlowable) with the listener that feeds [observeUpdates].
 */
class RxBillingClient(
    connection: (PurchasesUpdatedListener) -> Flowable<BillingClient>,
) : RxBilling {

  /**
   * A PublishProcessor does not replay, so updates emitted before someone subscribes to
   * observeUpdates are lost.
   */
  private val updates = PublishProcessor.create<PurchasesUpdate>()

  /**
   * The connection function is called once, at construction, and every operation shares the
   * flowable it returns.
   */
  private val client: Flowable<BillingClient> = connection(PurchasesUpdatedListener { result, purchases ->
    updates.onNext(PurchasesUpdate.from(result.responseCode, purchases))
  })

  override fun connect(): Flowable<BillingClient> = client

  override fun observeUpdates(): Flowable<PurchasesUpdate> = updates

  /**
   * Flowable.create plus firstOrError turns the one-shot callback into a Single that emits the
   * subscription purchases or a BillingException.
   */
  override fun getSubscriptions(): Single<List<Purchase>> = client.firstOrError().flatMap { billingClient ->
    Flowable.create<List<Purchase>>({ emitter ->
      billingClient.queryPurchasesAsync(
          QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
      ) { result, purchases -> emitter.doOnSuccess(result.responseCode) { purchases } }
    }, BackpressureStrategy.LATEST).firstOrError()
  }

  override fun getBillingFlowParams(productIds: List<String>, productType: String): Single<BillingFlowParams> =
      client.firstOrError().flatMap { billingClient ->
        if (billingClient.isProductDetailsFeatureSupported()) {
          Flowable.create<BillingFlowParams>({ emitter ->
            val products = productIds.map {
              QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
            }
            billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build()
            ) { result, details ->
              // An unknown product comes back as OK with an empty list.
              val code = if (details.isEmpty()) BillingClient.BillingResponseCode.ITEM_UNAVAILABLE else result.responseCode
              // Only the first returned product is used: for ids ["a", "b"], the Single carries
              // params for whichever product the list holds first.
              emitter.doOnSuccess(code) { details.first().toBillingParams(productType) }
            }
          }, BackpressureStrategy.LATEST).firstOrError()
        } else {
          // Fallback for clients that fail the feature check: the deprecated SKU query.
          Flowable.create<BillingFlowParams>({ emitter ->
            billingClient.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().setSkusList(productIds).setType(productType).build()
            ) { result, details ->
              val code = if (details.isNullOrEmpty()) BillingClient.BillingResponseCode.ITEM_UNAVAILABLE else result.responseCode
              // The !! is reached only when the list is non-empty, because an empty or null list
              // turns the code into ITEM_UNAVAILABLE and the lambda is then skipped.
              emitter.doOnSuccess(code) { details!!.first().billingParams }
            }
          }, BackpressureStrategy.LATEST).firstOrError()
        }
      }

  override fun launchFlow(activity: Activity, params: BillingFlowParams): Completable =
      client.firstOrError().flatMapCompletable { billingClient ->
        Completable.defer {
          // Deferred so the flow starts on subscription, and subscribeOn puts this call on the
          // main thread.
          val result = billingClient.launchBillingFlow(activity, params)
          if (isSuccess(result.responseCode)) Completable.complete()
          else Completable.error(BillingException.fromCode(result.responseCode))
        }.subscribeOn(AndroidSchedulers.mainThread())
      }

  /**
   * The consumed token from the callback is dropped by ignoreElements, so callers only see
   * completion or the BillingException.
   */
  override fun consumeProduct(purchaseToken: String): Completable = client.firstOrError().flatMapCompletable { billingClient ->
    Flowable.create<String>({ emitter ->
      billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()) { result, token ->
        emitter.doOnSuccess(result.responseCode) { token }
      }
    }, BackpressureStrategy.LATEST).ignoreElements()
  }
}
