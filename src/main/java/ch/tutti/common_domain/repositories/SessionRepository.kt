/*
 * Holds a non-null mutable session, observed through a nullable Flow, and clear() removes it.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.session.Session
import kotlinx.coroutines.flow.Flow

interface SessionRepository {

    var session: Session

    val sessionFlow: Flow<Session?>

    fun clear()
}
