/*
 * Constructs FetchEditListingConfig from a Koin scope; unlike the create-listing factory it takes
 * FetchListingStates and FetchAiCategoryConfig instead of the values-map and form lookup use
 * cases.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.FetchAdInsertionConfig
import ch.tutti.ad_insertion.domain.usecases.FetchEditListingConfig
import ch.tutti.ad_insertion.domain.usecases.FetchListingStates
import ch.tutti.ad_insertion.domain.usecases.GetAiForceDisabledFormInputKeys
import ch.tutti.common_domain.usecases.adinsertion.ConstructNestedFieldsMap
import ch.tutti.common_domain.usecases.adinsertion.FetchAiCategoryConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FetchEditListingConfigFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // The return type is Any, so callers get no concrete type unless they cast the result.
        return FetchEditListingConfig(
            scope.get<FetchAdInsertionConfig>(),
            scope.get<FetchListingStates>(),
            scope.get<FetchAiCategoryConfig>(),
            scope.get<GetAiForceDisabledFormInputKeys>(),
            scope.get<ConstructNestedFieldsMap>(),
        )
    }
}
