/*
 * Exposes repository state as a Flow of RepositoryState.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.RepositoryState
import kotlinx.coroutines.flow.Flow

interface RepositoryStatusRepository {

    val repositoryStatus: Flow<RepositoryState>
}
