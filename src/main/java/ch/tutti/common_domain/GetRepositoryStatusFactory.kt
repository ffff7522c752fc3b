/*
 * Koin definition that creates GetRepositoryStatus over the RepositoryStatusRepository resolved
 * from the scope.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.RepositoryStatusRepository
import ch.tutti.common_domain.usecases.GetRepositoryStatus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The ParametersHolder argument is never read.
 */
val GetRepositoryStatusFactory: Scope.(ParametersHolder) -> GetRepositoryStatus = {
    GetRepositoryStatus(
            get<RepositoryStatusRepository>(),
    )
}
