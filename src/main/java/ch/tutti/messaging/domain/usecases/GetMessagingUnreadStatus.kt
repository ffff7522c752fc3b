package ch.tutti.messaging.domain.usecases

import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/** The number of unread conversations from the status stream; 0 for a guest. */
internal class GetMessagingUnreadStatus(
    private val messagingRepository: MessagingRepository,
    private val sessionRepository: SessionRepository,
) {
    operator fun invoke(): Flow<Int> =
        sessionRepository.sessionFlow.flatMapLatest {
            when (it) {
                is Session.AuthenticatedSession -> messagingRepository.status
                else -> flowOf(0)
            }
        }
}
