/*
 * Maps a Session to and from two stored preference values, the API token and the public account
 * ID. Each read rebuilds the session from storage. Writes either store both values or reset both
 * to empty strings.
 */
package ch.tutti.data.cache.session

import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.PreferencesRepository
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SessionCacheDelegate(val preferencesRepository: PreferencesRepository):
    ReadWriteProperty<SessionCache, Session> {
    override fun getValue(thisRef: SessionCache, property: KProperty<*>): Session {
        val apiToken = preferencesRepository.getApiToken()
        val publicId = preferencesRepository.getPublicAccountId()
        return when {
            // Only the token decides: an empty token gives GuestSession whatever public ID is
            // stored.
            apiToken.isEmpty() -> Session.GuestSession
            else -> Session.AuthenticatedSession(apiToken, publicId)
        }
    }

    override fun setValue(thisRef: SessionCache, property: KProperty<*>, value: Session) {
        when(value) {
            is Session.GuestSession -> {
                logout()
            }
            is Session.AuthenticatedSession -> {
                login(value.apiToken, value.publicId)
            }
        }
    }

    private fun login(apiToken: String, publicId: String) {
        preferencesRepository.setApiToken(apiToken)
        preferencesRepository.setPublicAccountId(publicId)
    }

    private fun logout() {
        // Resetting the token here is what makes the next getValue return GuestSession.
        preferencesRepository.setApiToken("")
        preferencesRepository.setPublicAccountId("")
    }
}
