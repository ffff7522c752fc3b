/*
 * Wraps the repository's clearData call as a suspending use case that callers invoke like a
 * function.
 */
package ch.tutti.common_domain.usecases.subscriptions

import ch.tutti.common_domain.repositories.SubscriptionRepository

public class ClearSubscription(
    private val subscriptionRepository: SubscriptionRepository,
) {
    public suspend operator fun invoke() {
        subscriptionRepository.clearData()
    }
}
