/*
 * Builds FetchActiveSubscription from two Koin-resolved dependencies, a SubscriptionRepository and
 * an AuthenticationErrorHandler, each taken from the scope passed in on every call.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.common_domain.usecases.subscriptions.FetchActiveSubscription
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FetchActiveSubscriptionFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val repository = scope.get<SubscriptionRepository>()
        val errorHandler = scope.get<AuthenticationErrorHandler>()
        // Arguments follow the constructor's order: repository first, error handler second.
        return FetchActiveSubscription(repository, errorHandler)
    }
}
