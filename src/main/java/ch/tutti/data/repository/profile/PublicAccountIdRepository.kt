/*
 * Holds a mutable public account id and exposes it as an Observable.
 */
package ch.tutti.data.repository.profile

import io.reactivex.Observable

interface PublicAccountIdRepository {
    var publicAccountId: String?
    val paIdObservable: Observable<String>
}
