/*
 * Bridges the repository status flow to RxJava as an Observable that collects the flow on each
 * subscription.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.common_domain.entities.RepositoryState
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable

class GetRepositoryStatusRx(private val getRepositoryStatus: GetRepositoryStatus) {
    operator fun invoke(): Observable<RepositoryState> {
        return getRepositoryStatus().asObservable()
    }
}
