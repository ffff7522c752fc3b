/*
 * Builds a ClearSubscription use case for Koin, passing it the SubscriptionRepository resolved
 * from the scope it is given.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.common_domain.usecases.subscriptions.ClearSubscription
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ClearSubscriptionFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Resolution goes through Koin, so a SubscriptionRepository definition must be registered
        // before this runs.
        val subscriptionRepository = scope.get<SubscriptionRepository>()
        return ClearSubscription(subscriptionRepository)
    }
}
