/*
 * Moves newline-delimited JSON events from a blocking source into a channel until the scope is
 * cancelled or the source runs out. Each blocking call runs through runInterruptible on the data
 * source's IO dispatcher, so cancelling the coroutine interrupts the thread and frees a stuck
 * read. Events are sent one at a time, and send suspends while the channel is full, which also
 * holds back reading. Every failure except an interrupted read is logged and thrown again to the
 * caller.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.ConversationEventDTO
import ch.tutti.messaging.data.model.dtos.events.StreamEvent
import com.squareup.moshi.JsonAdapter
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runInterruptible
import okio.BufferedSource

suspend fun CoroutineScope.readConversationsStream(
    dataSource: MessagingRemoteDataSourceImpl,
    source: BufferedSource,
    adapter: JsonAdapter<StreamEvent>,
    channel: Channel<StreamEvent>,
) {
    try {
        // Loops until the scope is cancelled or the stream ends; at end of stream the channel is closed.
        while (isActive) {
            try {
                // exhausted blocks until at least one byte is buffered or the input ends, so true
                // means nothing more will arrive.
                if (runInterruptible(dataSource.ioDispatcher) { source.exhausted() }) {
                    channel.close()
                    break
                }
                // A null result, from the end of input or a null JSON line, is skipped and not
                // sent.
                runInterruptible(
                    dataSource.ioDispatcher,
                    ConversationsStreamReadLine(source, dataSource, adapter),
                )?.let { channel.send(it) }
            } catch (e: InterruptedIOException) {
                dataSource.logger.warn(
                    "[MESSAGING] ${ConversationEventDTO::class.java} stream parsing interrupted!",
                    e,
                )
                // An interrupted read is logged and reading goes on with the next event.
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is thrown again without logging. This branch must stay ahead of the
        // Exception branch, which would otherwise catch it.
        throw e
    } catch (e: IOException) {
        // The inner catch has already handled interrupted reads, so only other IO errors reach
        // this point and end the loop.
        dataSource.logger.error("[MESSAGING] ${ConversationEventDTO::class.java} stream parsing error!", e)
        throw e
    } catch (e: Exception) {
        // Any other failure, for example a data error from the adapter, is logged and thrown
        // again.
        dataSource.logger.error("[MESSAGING] ${ConversationEventDTO::class.java} parsing error!", e)
        throw e
    }
}
