package ch.tutti.data.domain.subscription

import ch.tutti.data.repository.subscription.SubscriptionRepository
import io.reactivex.Completable

/**
 * Refreshes the logged-in user's active subscription from the server.
 */
class UpdateSubscription(
    private val subscriptionRepository: SubscriptionRepository,
) {
    operator fun invoke(): Completable = subscriptionRepository.updateSubscription()
}
