/*
 * Koin definition that creates GetCurrentSubscription with the SubscriptionRepository resolved
 * from the scope.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.common_domain.usecases.subscriptions.GetCurrentSubscription
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are not used by this definition.
 */
val GetCurrentSubscriptionFactory: Scope.(ParametersHolder) -> GetCurrentSubscription = {
    GetCurrentSubscription(
            get<SubscriptionRepository>(),
    )
}
