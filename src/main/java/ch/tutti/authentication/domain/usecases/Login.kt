package ch.tutti.authentication.domain.usecases

import ch.tutti.authentication.domain.repository.AuthenticationRepository
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.trackers.SessionTracker
import ch.tutti.data.domain.profile.FetchUserProfile

/**
 * Logs in and, on success, opens the session: public account id, authenticated session, then the
 * user's profile, with which the trackers start the session.
 */
class Login(
    private val authenticationRepository: AuthenticationRepository,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val sessionRepository: SessionRepository,
    private val fetchUserProfile: FetchUserProfile,
    private val sessionTracker: SessionTracker,
) {
    suspend operator fun invoke(email: Email, password: Password): Result<Unit> =
        authenticationRepository.login(email, password).map { info ->
            publicAccountIdRepository.publicAccountId = info.publicAccountId
            sessionRepository.session = Session.AuthenticatedSession(info.token, info.publicAccountId)
            fetchUserProfile().onSuccess(sessionTracker::sessionStarted)
            Unit
        }
}
