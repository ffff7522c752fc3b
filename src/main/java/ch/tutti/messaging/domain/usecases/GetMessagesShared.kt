/*
 * Keeps one shared flow per conversation id, so every caller for that conversation reuses the same
 * upstream GetMessages collection. The first call for an id builds the flow and caches it in
 * mapOfFlows, and later calls get the same instance back.
 */
package ch.tutti.messaging.domain.usecases

import ch.tutti.messaging.domain.entities.Message
import ch.tutti.messaging.domain.entities.shareFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted

class GetMessagesShared(
    private val getMessages: GetMessages,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    private val mapOfFlows: MutableMap<String, Flow<List<Message>>> = mutableMapOf()

    operator fun invoke(conversationId: String): Flow<List<Message>> {
        return getAppropriateFlow(conversationId)
    }

    private fun getAppropriateFlow(conversationId: String): Flow<List<Message>> {
        return mapOfFlows.getOrPut(conversationId) {
            sharedMessagesFlow(conversationId)
        }
    }

    /**
     * Each conversation's flow gets its own scope on ioDispatcher. The sharing settings are handed
     * to shareFlow: keep running for 2000 ms after the last subscriber leaves, replay one list,
     * and drop the replayed value once sharing stops.
     */
    private fun sharedMessagesFlow(conversationId: String): Flow<List<Message>> =
        getMessages(conversationId)
            .shareFlow(
                scope = CoroutineScope(Job() + ioDispatcher),
                started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 2000, replayExpirationMillis = 0),
                replay = 1,
            )
}
