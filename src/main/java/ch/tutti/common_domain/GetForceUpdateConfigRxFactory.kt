/*
 * Koin definition that resolves GetForceUpdateConfig from the scope and wraps it in
 * GetForceUpdateConfigRx.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.usecases.GetForceUpdateConfig
import ch.tutti.common_domain.usecases.GetForceUpdateConfigRx
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both use cases therefore need definitions in the same scope chain.
 */
val GetForceUpdateConfigRxFactory: Scope.(ParametersHolder) -> GetForceUpdateConfigRx = {
    GetForceUpdateConfigRx(
            get<GetForceUpdateConfig>(),
    )
}
