/*
 * Checks the current session synchronously, succeeding only for an authenticated session and
 * failing with UnauthenticatedException otherwise.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.repositories.SessionRepository

class DenyUnauthorized(private val sessionRepository: SessionRepository) {
    operator fun invoke(): Result<Unit> {
        // Any session that is not an AuthenticatedSession takes the failure branch.
        return if (sessionRepository.session is Session.AuthenticatedSession) {
            Result.success(Unit)
        } else {
            Result.failure(UnauthenticatedException())
        }
    }
}
