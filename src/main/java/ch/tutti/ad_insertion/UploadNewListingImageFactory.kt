/*
 * Creates an UploadNewListingImage on each invoke from two dependencies resolved out of the Koin
 * scope.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.UploadNewListingImage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UploadNewListingImageFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // If a definition is missing, get() throws here rather than returning null.
        return UploadNewListingImage(
            scope.get(),
            scope.get()
        )
    }
}
