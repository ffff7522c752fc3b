/*
 * Constructs FetchCreateListingConfig from a Koin scope, feeding it FetchAdInsertionConfig, the
 * same type FetchAdInsertionConfigFactory builds, together with use cases for form input keys,
 * value maps, forms and nested fields.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.FetchAdInsertionConfig
import ch.tutti.ad_insertion.domain.usecases.FetchCreateListingConfig
import ch.tutti.ad_insertion.domain.usecases.GetAiForceDisabledFormInputKeys
import ch.tutti.common_domain.usecases.adinsertion.ConstructNestedFieldsMap
import ch.tutti.common_domain.usecases.adinsertion.GetFormForInputValuesMap
import ch.tutti.common_domain.usecases.profile.MapFormInputItemsIntoValuesMap
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Its function type matches a Koin definition lambda, so an instance can be passed wherever one is
 * expected.
 */
class FetchCreateListingConfigFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return FetchCreateListingConfig(
            scope.get<FetchAdInsertionConfig>(),
            scope.get<GetAiForceDisabledFormInputKeys>(),
            scope.get<MapFormInputItemsIntoValuesMap>(),
            scope.get<GetFormForInputValuesMap>(),
            scope.get<ConstructNestedFieldsMap>(),
        )
    }
}
