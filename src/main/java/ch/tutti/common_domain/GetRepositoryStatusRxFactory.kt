/*
 * Koin definition that resolves GetRepositoryStatus from the scope and wraps it in
 * GetRepositoryStatusRx.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.usecases.GetRepositoryStatus
import ch.tutti.common_domain.usecases.GetRepositoryStatusRx
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * GetRepositoryStatus needs its own definition, or resolution fails here.
 */
val GetRepositoryStatusRxFactory: Scope.(ParametersHolder) -> GetRepositoryStatusRx = {
    GetRepositoryStatusRx(
            get<GetRepositoryStatus>(),
    )
}
