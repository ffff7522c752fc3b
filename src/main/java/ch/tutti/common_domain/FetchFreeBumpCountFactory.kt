/*
 * Koin definition that builds FetchFreeBumpCount from the SubscriptionRepository and
 * AuthenticationErrorHandler resolved in the calling scope.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.common_domain.usecases.subscriptions.FetchFreeBumpCount
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The arguments are positional, so their order must follow the constructor; resolution throws if
 * either dependency lacks a definition.
 */
val FetchFreeBumpCountFactory: Scope.(ParametersHolder) -> FetchFreeBumpCount = {
    FetchFreeBumpCount(
            get<SubscriptionRepository>(),
            get<AuthenticationErrorHandler>(),
    )
}
