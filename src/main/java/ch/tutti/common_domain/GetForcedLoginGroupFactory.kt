/*
 * Koin definition that creates GetForcedLoginGroup over the RemoteConfigRepository resolved from
 * the scope.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.common_domain.usecases.GetForcedLoginGroup
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored by this definition.
 */
val GetForcedLoginGroupFactory: Scope.(ParametersHolder) -> GetForcedLoginGroup = {
    GetForcedLoginGroup(
            get<RemoteConfigRepository>(),
    )
}
