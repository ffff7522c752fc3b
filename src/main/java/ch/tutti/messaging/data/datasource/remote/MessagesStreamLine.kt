/*
 * Reads one line from the stream source, logs it, parses it with the given adapter and returns the
 * result as a StreamEvent.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.MessagesEventDTO
import ch.tutti.messaging.data.model.dtos.events.StreamEvent
import com.squareup.moshi.JsonAdapter
import okio.BufferedSource

internal class MessagesStreamLine(
    private val source: BufferedSource,
    private val outer: MessagingRemoteDataSourceImpl,
    private val adapter: JsonAdapter<Any>,
) : () -> StreamEvent? {
    override fun invoke(): StreamEvent? {
        val line = source.readUtf8Line()
        // When the source has no more lines, this returns null without logging or parsing.
        return line?.also { text ->
            outer.logger.debug("[MESSAGING] ${MessagesEventDTO::class.java} New line received: $text")
        }
            ?.let { adapter.fromJson(it) } as StreamEvent?
    }
}
