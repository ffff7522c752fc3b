/*
 * Creates a GetAdInsertionBannerPlacements on each invoke, with its single dependency resolved
 * from the Koin scope by the constructor's parameter type.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.GetAdInsertionBannerPlacements
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetAdInsertionBannerPlacementsFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return GetAdInsertionBannerPlacements(
            scope.get()
        )
    }
}
