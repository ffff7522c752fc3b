/*
 * Exposes the repository status stream as an Observable of RepositoryState, without transforming
 * it.
 */
package ch.tutti.ui.domain

import ch.tutti.data.repository.status.RepositoryState
import ch.tutti.data.repository.status.RepositoryStatusRepository
import io.reactivex.Observable

class GetRepositoryStatus(private val repositoryStatusRepository: RepositoryStatusRepository) {

    operator fun invoke(): Observable<RepositoryState> = repositoryStatusRepository.repositoryStatus
}
