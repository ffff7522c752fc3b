/*
 * Emits the repository's session values with nulls dropped, so collectors see only non-null
 * sessions and get nothing while the value is null.
 */
package ch.tutti.common_domain.usecases.session

import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.SessionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class GetCurrentSessionState(
    private val sessionRepository: SessionRepository,
) {
    operator fun invoke(): Flow<Session> = sessionRepository.sessionFlow.filterNotNull()
}
