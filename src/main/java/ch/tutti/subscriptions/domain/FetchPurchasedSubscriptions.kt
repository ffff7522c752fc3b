package ch.tutti.subscriptions.domain

import ch.tutti.core.logging.createLogger
import ch.tutti.data.model.billing.Purchase
import ch.tutti.data.repository.billing.PurchaseRepository
import io.reactivex.Single

class FetchPurchasedSubscriptions(private val purchaseRepository: PurchaseRepository) {

    /**
     * Errors are logged, then turned into a failed Result, so the Single never errors.
     */
    operator fun invoke(planIds: List<String>): Single<Result<List<Purchase>>> =
        purchaseRepository.getPurchasedSubscriptions(planIds)
            .doOnError { e ->
                createLogger().error("Error fetching purchased items", e)
            }
            .map { purchasedItems -> Result.success(purchasedItems) }
            .onErrorReturn { e -> Result.failure(e) }
}
