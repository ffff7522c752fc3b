package ch.tutti.data.repository.status

import io.reactivex.Observable

class RepositoryStatusDataSource(stateHandler: RepositoryStateHandler) : RepositoryStatusRepository {

    /**
     * Exposes the handler's stream as is, without caching or replay of its own.
     */
    override val repositoryStatus: Observable<RepositoryState> = stateHandler.repositoryStatus
}
