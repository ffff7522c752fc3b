/*
 * Exposes the repository status flow directly from its repository, so each collector sees whatever
 * that flow emits.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.common_domain.entities.RepositoryState
import ch.tutti.common_domain.repositories.RepositoryStatusRepository
import kotlinx.coroutines.flow.Flow

class GetRepositoryStatus(private val repositoryStatusRepository: RepositoryStatusRepository) {
    operator fun invoke(): Flow<RepositoryState> {
        return repositoryStatusRepository.repositoryStatus
    }
}
