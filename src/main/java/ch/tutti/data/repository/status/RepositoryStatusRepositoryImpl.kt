/*
 * Exposes the shared state handler's flow as the repository status, so observers see each state
 * passed to RepositoryStateHandler.update.
 */
package ch.tutti.data.repository.status

import ch.tutti.common_domain.entities.RepositoryState
import ch.tutti.common_domain.repositories.RepositoryStatusRepository
import kotlinx.coroutines.flow.Flow

internal class RepositoryStatusRepositoryImpl(
    stateHandler: RepositoryStateHandler,
) : RepositoryStatusRepository {
    override val repositoryStatus: Flow<RepositoryState> = stateHandler.repositoryStatus
}
