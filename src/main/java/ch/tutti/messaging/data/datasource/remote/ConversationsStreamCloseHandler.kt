/*
 * Works as a completion callback that takes an optional cause but does not use it. It logs a debug
 * line, then closes the byte source and the event channel.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.ConversationEventDTO
import ch.tutti.messaging.data.model.dtos.events.StreamEvent
import kotlinx.coroutines.channels.Channel
import okio.BufferedSource

class ConversationsStreamCloseHandler(
    private val dataSource: MessagingRemoteDataSourceImpl,
    private val source: BufferedSource,
    private val channel: Channel<StreamEvent>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        dataSource.logger.debug(
            "[MESSAGING] Closing ${ConversationEventDTO::class.java} stream",
        )
        source.close()
        // Once the channel is closed, receivers still get any events already buffered and then see
        // the channel as closed.
        channel.close()
    }
}
