/*
 * Declares the contract for holding the current session, observing its changes and clearing it.
 */
package ch.tutti.data.repository.session

import ch.tutti.data.model.session.Session
import io.reactivex.Completable
import kotlinx.coroutines.flow.Flow

interface SessionRepository {
    var session: Session?
    val sessionFlow: Flow<Session?>

    fun denyUnauthorized(): Completable
    fun clear()
}
