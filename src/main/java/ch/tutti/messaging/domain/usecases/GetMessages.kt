/*
 * Turns one conversation's incoming message batches into a single growing list sorted by
 * timestamp, and produces lists only while the session is authenticated. invoke watches the
 * session and switches to messagesFlow when the session is authenticated. messagesFlow sends a
 * read receipt for each batch before it merges the batch, so each receipt refers to the batch just
 * received.
 */
package ch.tutti.messaging.domain.usecases

import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import ch.tutti.messaging.domain.entities.Message
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningReduce
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext

class GetMessages(
    private val messagingRepository: MessagingRepository,
    private val sessionRepository: SessionRepository,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    /**
     * transformLatest cancels the inner flow on every new session value, so a logout or re-login
     * restarts collection and the merged list starts again from the first batch.
     */
    operator fun invoke(conversationId: String): Flow<List<Message>> {
        return sessionRepository
            .sessionFlow
            .transformLatest { session ->
                emitAll(
                    if (session is Session.AuthenticatedSession) {
                        messagesFlow(conversationId)
                    } else {
                        // An empty flow emits nothing, so collectors get no further lists while
                        // the session is not authenticated.
                        flowOf()
                    },
                )
            }
    }

    private fun messagesFlow(conversationId: String): Flow<List<Message>> {
        // Example: batches [A(t=2)] then [B(t=1), A(t=2)] accumulate to [A, B, A]; distinct keeps
        // [A, B] and sorting gives [B, A].
        return messagingRepository
            .getMessages(
                conversationId = conversationId,
            ).onEach { messages ->
                sendMessageReceipt(conversationId, messages)
            }.runningReduce { acc, list -> (acc + list).distinct() }
            .map { messages -> messages.sortedBy { message -> message.timestamp } }
    }

    private suspend fun sendMessageReceipt(
        conversationId: String,
        messages: List<Message>,
    ) {
        withContext(defaultDispatcher) {
            // An empty batch gives null here, so no receipt is sent. Otherwise the offset of the
            // message with the latest timestamp in the batch is reported.
            messages
                .maxByOrNull { it.timestamp }
                ?.let { message ->
                    messagingRepository.sendReceipt(
                        conversationId = conversationId,
                        offset = message.offset,
                    )
                }
        }
    }
}
