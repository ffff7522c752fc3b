/*
 * Runs the read loop behind an event stream: each JSON value is decoded on the given dispatcher,
 * and the loop suspends on the channel until a consumer takes the event.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.StreamEvent
import com.squareup.moshi.JsonAdapter
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runInterruptible
import okio.BufferedSource
import org.slf4j.Logger

// Parses events from the source until the scope is cancelled and forwards every non-null event to the channel.
internal suspend inline fun <reified T : StreamEvent> CoroutineScope.readStreamEvents(
    logger: Logger,
    ioDispatcher: CoroutineDispatcher,
    source: BufferedSource,
    adapter: JsonAdapter<T>,
    channel: Channel<T>,
) {
    try {
        while (isActive) {
            try {
                // runInterruptible lets cancellation interrupt a blocking read on the source
                // instead of waiting for the next value to arrive.
                runInterruptible(ioDispatcher) {
                    adapter.fromJson(source)
                }?.let {
                    channel.send(it)
                }
            } catch (e: InterruptedIOException) {
                logger.warn("[MESSAGING] ${T::class.java} stream parsing interrupted!", e)
            }
        }
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: IOException) {
        logger.error("[MESSAGING] ${T::class.java} stream parsing error!", e)
        throw e
    } catch (e: Exception) {
        logger.error("[MESSAGING] ${T::class.java} parsing error!", e)
        throw e
    }
}
