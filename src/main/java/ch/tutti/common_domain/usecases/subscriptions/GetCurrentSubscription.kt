/*
 * Returns the repository's subscription property directly, without suspending or error handling;
 * the value is nullable, so callers must handle null.
 */
package ch.tutti.common_domain.usecases.subscriptions

import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.common_domain.repositories.SubscriptionRepository

public class GetCurrentSubscription(
    private val subscriptionRepository: SubscriptionRepository,
) {
    public operator fun invoke(): Subscription? = subscriptionRepository.subscription
}
