/*
 * Koin definition that wraps a RepositoryStateHandler resolved from the scope in a
 * RepositoryStatusDataSource, exposed as the RepositoryStatusRepository.
 */
package ch.tutti.data

import ch.tutti.data.repository.status.RepositoryStateHandler
import ch.tutti.data.repository.status.RepositoryStatusDataSource
import ch.tutti.data.repository.status.RepositoryStatusRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val RepositoryStatusRepositoryDefinition: Scope.(ParametersHolder) -> RepositoryStatusRepository = {
    RepositoryStatusDataSource(get<RepositoryStateHandler>())
}
