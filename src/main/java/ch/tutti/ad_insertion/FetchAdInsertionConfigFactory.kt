/*
 * Assembles the FetchAdInsertionConfig use case from a repository, the GetFormsGroupings use case,
 * an authentication error handler and a subscription repository, each looked up by type in a Koin
 * scope.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.FetchAdInsertionConfig
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.common_domain.usecases.GetFormsGroupings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FetchAdInsertionConfigFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Each get resolves when invoke runs, so the instances passed in are whatever the scope
        // holds at that moment.
        return FetchAdInsertionConfig(
            scope.get<AdInsertionRepository>(),
            scope.get<GetFormsGroupings>(),
            scope.get<AuthenticationErrorHandler>(),
            scope.get<SubscriptionRepository>(),
        )
    }
}
