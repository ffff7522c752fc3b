package ch.tutti.data.repository.session

import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.data.model.session.Session
import io.reactivex.Completable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ch.tutti.common_domain.entities.session.Session as DomainSession
import ch.tutti.common_domain.repositories.SessionRepository as DomainSessionRepository

/**
 * The legacy screens' SessionRepository over the app's session store, so both see one session.
 * The legacy session's uuid is the device's unique identifier.
 */
class SessionRepositoryLegacyAdapter(
    private val sessionRepository: DomainSessionRepository,
    private val preferencesRepository: PreferencesRepository,
) : SessionRepository {

    override var session: Session?
        get() = sessionRepository.session.toLegacy()
        set(value) {
            sessionRepository.session = when (value) {
                is Session.AuthenticatedSession -> DomainSession.AuthenticatedSession(value.apiToken, value.publicId)
                else -> DomainSession.GuestSession
            }
        }

    override val sessionFlow: Flow<Session?> = sessionRepository.sessionFlow.map { it?.toLegacy() }

    override fun denyUnauthorized(): Completable = Completable.defer {
        if (session is Session.AuthenticatedSession) Completable.complete()
        else Completable.error(UnauthenticatedException())
    }

    override fun clear() = sessionRepository.clear()

    private fun DomainSession.toLegacy(): Session = when (this) {
        is DomainSession.AuthenticatedSession ->
            Session.AuthenticatedSession(preferencesRepository.getUniqueIdentifier().toString(), apiToken, publicId)
        DomainSession.GuestSession -> Session.GuestSession
    }
}
