/*
 * Creates a FetchPromotionOptions on each invoke from two dependencies resolved out of the Koin
 * scope.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.FetchPromotionOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FetchPromotionOptionsFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Nothing is cached here, so every call returns a new instance.
        return FetchPromotionOptions(
            scope.get(),
            scope.get()
        )
    }
}
