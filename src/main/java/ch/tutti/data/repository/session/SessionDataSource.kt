/*
 * Stores the session in the cache and mirrors each change into a state flow, and clear goes
 * through the same setter with the guest session.
 */
package ch.tutti.data.repository.session

import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.data.cache.session.SessionCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class SessionDataSource(private val cache: SessionCache) : SessionRepository {

    /**
     * Seeded once from the cache, so only writes through session reach the flow.
     */
    private val sessionStateFlow = MutableStateFlow(cache.session)

    override val sessionFlow: Flow<Session> = sessionStateFlow

    override var session: Session
        get() = cache.session
        set(newSession) {
            cache.session = newSession
            sessionStateFlow.value = newSession
        }

    override fun clear() {
        session = Session.GuestSession
    }
}
