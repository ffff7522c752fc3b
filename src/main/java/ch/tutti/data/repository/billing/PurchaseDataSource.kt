/*
 * Runs Google Play purchases for promotion items and subscriptions and reads back owned
 * subscriptions, all through RxBilling. Promote and subscribe share createPurchaseOnGooglePlay,
 * which resolves billing flow params, launches the flow on the held activity and merges in the
 * purchase update stream. Each update is checked per product type and mapped to GooglePlayPurchase
 * objects. Promotion purchases are consumed after success, while subscription purchases are left
 * owned.
 */
package ch.tutti.data.repository.billing

import android.app.Activity

import ch.tutti.billing.client.PurchasesUpdate
import ch.tutti.billing.client.RxBilling
import ch.tutti.common_domain.entities.billing.GooglePlayPayment
import ch.tutti.common_domain.entities.billing.GooglePlayPurchase
import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.common_domain.entities.billing.Product
import ch.tutti.common_domain.entities.billing.PromoteItem
import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.common_domain.entities.billing.ReferredPayment
import ch.tutti.common_domain.entities.billing.Subscription

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase as BillingPurchase

import io.reactivex.Observable
import io.reactivex.Single

internal class PurchaseDataSource constructor(
    private val billingManager: RxBilling,
    private val activity: Activity,
) : PurchaseRepository {

    /**
     * Only a ReferredPayment wrapping GooglePlayPayment is handled; any other wrapped method fails
     * at once without touching the billing client.
     */
    override fun promote(product: Product, method: ReferredPayment): Observable<Purchase> = when (method.paymentMethod) {
        is GooglePlayPayment -> promoteViaGooglePlay(product, method)
        else -> Observable.error(PaymentFailException("Only one level of nested reference is admitted."))
    }

    /**
     * The plain GooglePlayPayment is passed, so mapped purchases get no reference copied.
     */
    override fun subscribe(subscription: Subscription): Observable<List<Purchase>> = subscribeViaGooglePlay(subscription, GooglePlayPayment)

    /**
     * Connects, fetches owned subscriptions and keeps those whose first product id is in planIds;
     * firstOrError takes only the first emitted list, and price stays at the default 0.
     */
    override fun getPurchasedSubscriptions(planIds: List<String>): Single<List<GooglePlayPurchase>> = billingManager.connect()
        .flatMapSingle { billingManager.getSubscriptions() }
        .map { purchases -> purchases.filter { planIds.contains(it.products.first()) } }
        .map { purchases ->
            purchases.map { purchase ->
                mapToGooglePlayPurchase(
                    purchaseData = GooglePlayPayment,
                    purchase = purchase,
                )
            }
        }.firstOrError()

    private fun promoteViaGooglePlay(product: Product, purchaseData: PaymentMethod): Observable<Purchase> = createPurchaseOnGooglePlay(product)
        .flatMap { Observable.fromIterable(it.purchases) }
        .map { purchase -> mapToGooglePlayPurchase(purchaseData = purchaseData, purchase = purchase, price = product.price) }

    /**
     * Unlike promote, each update's purchases are emitted together as one list.
     */
    private fun subscribeViaGooglePlay(product: Product, purchaseData: PaymentMethod): Observable<List<Purchase>> = createPurchaseOnGooglePlay(product)
        .flatMap { Observable.just(it.purchases) }
        .map { purchases ->
            purchases.map { purchase -> mapToGooglePlayPurchase(purchaseData = purchaseData, purchase = purchase, price = product.price) }
        }

    private fun mapToGooglePlayPurchase(price: Int = 0, purchaseData: PaymentMethod, purchase: BillingPurchase) =
        GooglePlayPurchase(
            sku = purchase.products.first(),
            orderId = purchase.orderId,
            purchaseToken = purchase.purchaseToken,
            signature = purchase.signature,
            jsonResponse = purchase.originalJson,
            price = price,
            paymentMethod = purchaseData,
        ).let {
            // Passing the ReferredPayment itself is what copies its reference onto the purchase;
            // other payment methods leave the object as constructed.
            if (purchaseData is ReferredPayment) {
                it.copy(reference = purchaseData.reference)
            } else {
                it
            }
        }

    /**
     * The launch branch comes from a Completable, so it emits no updates itself; items come only
     * from observeUpdates, merged in after connect.
     */
    private fun createPurchaseOnGooglePlay(product: Product) = billingManager.getBillingFlowParams(
        productIds = listOf(product.id),
        productType = getProductType(product),
    )
        // Retry with the alternative product id if the primary one can't be resolved
        .onErrorResumeNext {
            // The fallback is tried only when the ids differ; if id and alternativeId are equal,
            // the first error is re-raised instead of repeating the same request.
            if (product.id != product.alternativeId) {
                billingManager.getBillingFlowParams(
                    productIds = listOf(product.alternativeId),
                    productType = getProductType(product),
                )
            } else {
                Single.error(it)
            }
        }
        .flatMapObservable { params -> billingManager.launchFlow(activity, params).toObservable<PurchasesUpdate>() }
        .mergeWith(
            billingManager.connect().flatMap { billingManager.observeUpdates() }.toObservable(),
        )
        .flatMap { update ->
            when (product) {
                is Subscription -> handleSubscriptionPurchaseUpdate(update)
                else -> handlePromotePurchaseUpdate(update)
            }
        }

    /**
     * Each purchase is consumed before the update is re-emitted, so the update is emitted once per
     * purchase, and an update with no purchases emits nothing.
     */
    private fun handlePromotePurchaseUpdate(update: PurchasesUpdate): Observable<PurchasesUpdate> = when (update) {
        is PurchasesUpdate.Canceled -> Observable.error(PaymentCanceledException)
        is PurchasesUpdate.Failed -> Observable.error(PaymentFailException("Payment failed"))
        else -> Observable.fromIterable(update.purchases)
            .flatMap { purchase -> billingManager.consumeProduct(purchase.purchaseToken).andThen(Observable.just(update)) }
    }

    private fun handleSubscriptionPurchaseUpdate(update: PurchasesUpdate): Observable<PurchasesUpdate> = when (update) {
        is PurchasesUpdate.Canceled -> Observable.error(PaymentCanceledException)
        is PurchasesUpdate.Failed -> Observable.error(PaymentFailException("Payment failed"))
        else -> if (update.code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Observable.error(AlreadyPurchasedException)
        } else {
            Observable.just(update)
        }
    }

    /**
     * The when has no else, so every Product subtype must be listed for this to compile.
     */
    private fun getProductType(product: Product) = when (product) {
        is Subscription -> BillingClient.ProductType.SUBS
        is PromoteItem -> BillingClient.ProductType.INAPP
    }
}
