/*
 * Starts a subscription purchase through the repository and emits each returned purchase as a
 * separate data-model success Result, turning any error into one final failure Result.
 */
package ch.tutti.subscriptions.domain

import ch.tutti.data.model.billing.Purchase
import ch.tutti.data.model.billing.Subscription
import ch.tutti.data.repository.billing.PurchaseRepository
import io.reactivex.Observable

class PurchaseSubscription(private val purchaseRepository: PurchaseRepository) {

    operator fun invoke(subscription: Subscription): Observable<Result<Purchase>> =
        purchaseRepository.subscribe(ch.tutti.common_domain.entities.billing.Subscription(subscription.price, subscription.id))
            .flatMapIterable { it }.map(::toLegacyPurchase)
            .map { purchasedItem -> Result.success(purchasedItem) }
            .onErrorReturn { throwable -> Result.failure(throwable) }
}
