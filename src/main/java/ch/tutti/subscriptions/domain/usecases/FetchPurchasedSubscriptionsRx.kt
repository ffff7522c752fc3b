/*
 * Wraps the repository's lookup of purchased subscriptions in a Single that does not signal
 * errors: a failure is logged, then emitted as Result.failure, like a Result.success value.
 */
package ch.tutti.subscriptions.domain.usecases

import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.core.logging.createLogger
import ch.tutti.data.repository.billing.PurchaseRepository
import io.reactivex.Single

class FetchPurchasedSubscriptionsRx(
    private val purchaseRepository: PurchaseRepository,
) {

    operator fun invoke(planIds: List<String>): Single<Result<List<Purchase>>> =
        purchaseRepository.getPurchasedSubscriptions(planIds)
            .doOnError { e ->
                createLogger().error("Error fetching purchased items", e)
            }
            .map { Result.success<List<Purchase>>(it) }
            .onErrorReturn { Result.failure(it) }
}
