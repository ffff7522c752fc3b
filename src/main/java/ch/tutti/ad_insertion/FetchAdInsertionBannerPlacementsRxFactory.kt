/*
 * Creates a new FetchAdInsertionBannerPlacementsRx on every invoke, with its three dependencies
 * looked up in the passed Koin scope.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.FetchAdInsertionBannerPlacementsRx
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FetchAdInsertionBannerPlacementsRxFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // If a dependency is not defined in the scope, get() throws and construction fails here.
        return FetchAdInsertionBannerPlacementsRx(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
