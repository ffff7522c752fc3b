/*
 * Declares the billing operations: promoting a product with a referred payment, subscribing to a
 * plan, and listing owned subscriptions among given plan ids, all returned as Rx streams.
 */
package ch.tutti.data.repository.billing

import ch.tutti.common_domain.entities.billing.GooglePlayPurchase
import ch.tutti.common_domain.entities.billing.Product
import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.common_domain.entities.billing.ReferredPayment
import ch.tutti.common_domain.entities.billing.Subscription

import io.reactivex.Observable
import io.reactivex.Single

interface PurchaseRepository {

    fun promote(product: Product, method: ReferredPayment): Observable<Purchase>
    fun subscribe(subscription: Subscription): Observable<List<Purchase>>
    fun getPurchasedSubscriptions(planIds: List<String>): Single<List<GooglePlayPurchase>>

}
