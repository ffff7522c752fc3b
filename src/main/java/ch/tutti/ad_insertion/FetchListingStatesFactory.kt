/*
 * Creates a FetchListingStates on every invoke, fetching both constructor dependencies from the
 * Koin scope by type.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.FetchListingStates
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FetchListingStatesFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Arguments follow the constructor's order, and each get() resolves the parameter type at
        // its position.
        return FetchListingStates(
            scope.get(),
            scope.get()
        )
    }
}
