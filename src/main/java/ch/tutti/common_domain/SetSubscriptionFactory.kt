/*
 * Builds a SetSubscription use case for Koin, passing it the SubscriptionRepository resolved from
 * the given scope, the same type ClearSubscriptionFactory resolves.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.common_domain.usecases.subscriptions.SetSubscription
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SetSubscriptionFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val repository = scope.get<SubscriptionRepository>()
        return SetSubscription(repository)
    }
}
