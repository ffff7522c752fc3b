/*
 * Reads one UTF-8 line per call, logs it and parses it into a stream event. The call blocks, so
 * the reader runs it inside runInterruptible.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.ConversationEventDTO
import ch.tutti.messaging.data.model.dtos.events.StreamEvent
import com.squareup.moshi.JsonAdapter
import okio.BufferedSource

class ConversationsStreamReadLine(
    private val source: BufferedSource,
    private val dataSource: MessagingRemoteDataSourceImpl,
    private val adapter: JsonAdapter<StreamEvent>,
) : () -> StreamEvent? {
    override fun invoke(): StreamEvent? {
        // At the end of the source readUtf8Line returns null, and then nothing is parsed. A line
        // holding JSON null also gives null.
        return source.readUtf8Line()?.let {
            dataSource.logger.debug(
                "[MESSAGING] ${ConversationEventDTO::class.java} New line received: $it",
            )
            adapter.fromJson(it)
        }
    }
}
