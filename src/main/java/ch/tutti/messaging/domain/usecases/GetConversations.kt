package ch.tutti.messaging.domain.usecases

import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import ch.tutti.messaging.domain.entities.Conversation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningReduce

internal class GetConversations(
    private val messagingRepository: MessagingRepository,
    private val sessionRepository: SessionRepository,
) {
    /**
     * Each session change cancels the previous conversations collection, so a logout stops the
     * stream and emits an empty list in place of the old session's conversations, and a new login
     * starts a fresh merge rather than reusing them.
     */
    operator fun invoke(): Flow<List<Conversation>> =
        sessionRepository.sessionFlow
            .flatMapLatest {
                when (it) {
                    is Session.AuthenticatedSession -> conversationsFlow()
                    else -> flowOf(emptyList())
                }
            }

    private fun conversationsFlow(): Flow<List<Conversation>> {
        return messagingRepository.conversations
            // Merge each update into the conversations received so far, replacing entries by id
            .runningReduce { accumulator, value ->
                accumulator.associateBy { it.id }.toMutableMap().apply {
                    value.forEach {
                        set(it.id, it)
                    }
                }.values.toList()
            }
            .map { conversations ->
                conversations.sortedByDescending { it.lastMessageTimestamp }
            }
    }
}
