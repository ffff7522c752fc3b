/*
 * Gives the purchase of a subscription as an Rx Observable of purchase lists by delegating
 * directly to PurchaseRepository.subscribe; PurchaseSubscription adapts this stream to coroutines.
 */
package ch.tutti.subscriptions.domain.usecases

import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.common_domain.entities.billing.Subscription
import ch.tutti.data.repository.billing.PurchaseRepository
import io.reactivex.Observable

class PurchaseSubscriptionRx(
    private val purchaseRepository: PurchaseRepository
) {
    operator fun invoke(
        subscription: Subscription
    ): Observable<List<Purchase>> {
        return purchaseRepository.subscribe(subscription)
    }
}
