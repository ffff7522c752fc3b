/*
 * Koin definition that creates GetForceUpdateConfig over the RemoteConfigRepository resolved from
 * the scope.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.common_domain.usecases.GetForceUpdateConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The ParametersHolder argument is never read.
 */
val GetForceUpdateConfigFactory: Scope.(ParametersHolder) -> GetForceUpdateConfig = {
    GetForceUpdateConfig(
            get<RemoteConfigRepository>(),
    )
}
