/*
 * Reads one line from the source and parses it as a stream event with the given adapter.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.StreamEvent

import com.squareup.moshi.JsonAdapter

import okio.BufferedSource

internal class StreamLineReader(
    private val source: BufferedSource,
    private val dataSource: MessagingRemoteDataSourceImpl,
    private val adapter: JsonAdapter<StreamEvent>,
) : () -> StreamEvent? {
    override fun invoke(): StreamEvent? {
        // This is a blocking read that returns null once the source is exhausted, so the whole
        // call also returns null there.
        val line = source.readUtf8Line()
        return line?.let {
            dataSource.logger.debug("[MESSAGING] ${StreamEvent::class.java} New line received: $line")
            adapter.fromJson(line)
        }
    }
}
