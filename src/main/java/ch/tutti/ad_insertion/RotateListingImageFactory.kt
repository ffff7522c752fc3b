/*
 * Creates a RotateListingImage on each invoke from two dependencies pulled out of the Koin scope
 * by type.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.RotateListingImage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RotateListingImageFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return RotateListingImage(
            scope.get(),
            scope.get()
        )
    }
}
