/*
 * Fetches the active subscription from the repository as a Result and routes any failure through
 * the authentication error handler before returning it.
 */
package ch.tutti.common_domain.usecases.subscriptions

import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.core.extensions.mapOnFailure

public class FetchActiveSubscription(
    private val subscriptionRepository: SubscriptionRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    /**
     * This suspends, so callers need a coroutine; FetchActiveSubscriptionRx adapts it for RxJava
     * callers.
     */
    public suspend operator fun invoke(): Result<Subscription> {
        return subscriptionRepository.fetchActiveSubscription().mapOnFailure(authenticationErrorHandler::handle)
    }
}
