package ch.tutti.billing.client

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Play Billing in RxJava: a shared connection, the store's purchase updates, and the calls the
 * purchase and payment-method data sources make.
 */
interface RxBilling {
    /** The connected client; emits again after a reconnect. */
    fun connect(): Flowable<BillingClient>

    /** Every purchase update the store reports through the connection's listener. */
    fun observeUpdates(): Flowable<PurchasesUpdate>

    /** The subscriptions the user already owns. */
    fun getSubscriptions(): Single<List<Purchase>>

    /** Flow params for the products; productType is BillingClient.ProductType SUBS or INAPP. */
    fun getBillingFlowParams(productIds: List<String>, productType: String): Single<BillingFlowParams>

    /** Starts the store's purchase screen; its outcome arrives through observeUpdates. */
    fun launchFlow(activity: Activity, params: BillingFlowParams): Completable

    fun consumeProduct(purchaseToken: String): Completable
}
