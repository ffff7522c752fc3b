/*
 * Builds SubmitSearch for Koin from a ListingsRepository and the GetHasAdvertisements use case,
 * both resolved from the scope given to invoke.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.usecases.search.SubmitSearch
import ch.tutti.common_domain.usecases.subscriptions.GetHasAdvertisements
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SubmitSearchFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val repository = scope.get<ListingsRepository>()
        val getHasAdvertisements = scope.get<GetHasAdvertisements>()
        // Constructor order matters here: the listings repository goes first, then the
        // advertisements check.
        return SubmitSearch(repository, getHasAdvertisements)
    }
}
