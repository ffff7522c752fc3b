/*
 * Suspending wrapper that stores a subscription through the repository.
 */
package ch.tutti.common_domain.usecases.subscriptions

import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.common_domain.repositories.SubscriptionRepository

class SetSubscription(private val subscriptionRepository: SubscriptionRepository) {

    /**
     * Returns the repository's Result as is, so callers must check it for failure.
     */
    suspend operator fun invoke(subscription: Subscription) : Result<Unit> =
        subscriptionRepository.setSubscription(subscription = subscription)

}
