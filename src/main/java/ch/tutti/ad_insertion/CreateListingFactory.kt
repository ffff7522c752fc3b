/*
 * Builds a fresh CreateListing on each invoke, resolving all three of its dependencies from the
 * Koin scope.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.CreateListing
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CreateListingFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Each get() takes its type from the constructor parameter at the same position.
        return CreateListing(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
