/*
 * Koin definition that creates GetFormsGroupings over the RemoteConfigRepository resolved from the
 * calling scope.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.common_domain.usecases.GetFormsGroupings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The ParametersHolder argument is never read.
 */
val GetFormsGroupingsFactory: Scope.(ParametersHolder) -> GetFormsGroupings = {
    GetFormsGroupings(
            get<RemoteConfigRepository>()
    )
}
