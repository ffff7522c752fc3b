/*
 * Creates an UpdateListing on each invoke, resolving its three constructor dependencies from the
 * Koin scope.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.UpdateListing
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UpdateListingFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Each get() resolves the type of the constructor parameter at its position.
        return UpdateListing(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
