/*
 * Exposes the backend availability state as an RxJava stream.
 */
package ch.tutti.data.repository.status

import io.reactivex.Observable

interface RepositoryStatusRepository {
    val repositoryStatus: Observable<RepositoryState>
}
