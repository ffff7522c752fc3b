// Stand-in for the Google Play store behind Play Billing (the store can't be had here).
// It answers unpaid: the client is ready, no purchases are owned, and a purchase flow ends as
// cancelled, unless a test's own call sets the purchase the next flow returns.
package ch.tutti.stubs.billing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import ch.tutti.billing.client.RxBilling
import ch.tutti.billing.client.RxBillingClient
import com.android.billingclient.api.*
import io.reactivex.Flowable
import org.koin.dsl.module

object PlayStoreStandIn {
    /** Set by a test: the purchase the next purchase flow ends with. */
    @JvmStatic
    var nextPurchase: Purchase? = null

    fun connect(listener: PurchasesUpdatedListener): Flowable<BillingClient> =
        Flowable.fromCallable<BillingClient> { StandInBillingClient(listener).apply { startConnection(NoOpStateListener) } }

    /** Overrides billingModulePlay's connection with the stand-in store. */
    val module = module {
        single<RxBilling> { RxBillingClient(::connect) }
    }

    private object NoOpStateListener : BillingClientStateListener {
        override fun onBillingServiceDisconnected() = Unit
        override fun onBillingSetupFinished(result: BillingResult) = Unit
    }
}

private fun result(code: Int): BillingResult = BillingResult.newBuilder().setResponseCode(code).build()

private class StandInBillingClient(private val listener: PurchasesUpdatedListener) : BillingClient() {
    private var ready = false
    private val main = Handler(Looper.getMainLooper())

    override fun isReady(): Boolean = ready
    override fun getConnectionState(): Int = if (ready) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
    override fun startConnection(listener: BillingClientStateListener) {
        ready = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }
    override fun endConnection() { ready = false }

    // No product details feature: the app takes the SkuDetails path.
    override fun isFeatureSupported(feature: String): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val details = params.skusList.map {
            SkuDetails("""{"productId":"$it","type":"${params.skuType}","price":"CHF 0.00","price_amount_micros":0,"price_currency_code":"CHF","title":"$it","description":""}""")
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details)
    }

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        listener.onProductDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), emptyList())

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), emptyList())

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), emptyList())

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val purchase = PlayStoreStandIn.nextPurchase
        PlayStoreStandIn.nextPurchase = null
        main.post {
            if (purchase == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), listOf(purchase))
            }
        }
        return result(BillingResponseCode.OK)
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
        listener.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken)

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))

    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), emptyList())

    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), emptyList())

    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener) =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener) =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener) =
        result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) = Unit
    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) = Unit
    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) = Unit
    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) = Unit
    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) = Unit
}
