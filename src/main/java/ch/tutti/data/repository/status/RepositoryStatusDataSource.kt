/*
 * Converts the state handler's coroutine Flow of domain repository states into an RxJava
 * Observable of this module's own RepositoryState.
 */
package ch.tutti.data.repository.status

import io.reactivex.Observable
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable
import ch.tutti.common_domain.entities.RepositoryState as DomainRepositoryState

class RepositoryStatusDataSource(stateHandler: RepositoryStateHandler) : RepositoryStatusRepository {

    override val repositoryStatus: Observable<RepositoryState> = stateHandler.repositoryStatus
        .map {
            // This when is used as an expression without an else branch, so it must cover every
            // domain state. Maintenance keeps its url as it is.
            when (it) {
                DomainRepositoryState.Available -> RepositoryState.Available
                is DomainRepositoryState.Maintenance -> RepositoryState.Maintenance(it.url)
            }
        }
        .asObservable()
}
