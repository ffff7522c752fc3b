/*
 * Fetches the free bump count from the repository as a Result and passes any failure through the
 * authentication error handler, like FetchActiveSubscription.
 */
package ch.tutti.common_domain.usecases.subscriptions

import ch.tutti.common_domain.entities.AvailableBumps
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.core.extensions.mapOnFailure

public class FetchFreeBumpCount(
    private val subscriptionRepository: SubscriptionRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    /**
     * FetchFreeBumpCountRx unwraps this Result for RxJava callers.
     */
    public suspend operator fun invoke(): Result<AvailableBumps> {
        return subscriptionRepository.fetchFreeBumpCount().mapOnFailure(authenticationErrorHandler::handle)
    }
}
