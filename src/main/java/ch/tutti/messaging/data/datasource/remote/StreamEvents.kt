/*
 * Builds a cold flow that connects, decodes StreamEvent JSON from the response body in a child
 * coroutine, and emits each event through a channel. Collection ends once the reader finishes and
 * the channel is closed.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.StreamEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.slf4j.Logger

internal fun streamEvents(
    logger: Logger,
    moshi: Moshi,
    ioDispatcher: CoroutineDispatcher,
    connect: suspend () -> ResponseBody,
): Flow<StreamEvent> = flow {
    logger.debug("[MESSAGING] Connecting to ${StreamEvent::class.java} stream")
    val source = connect().source()
    // Tying the scope to the collector's Job makes the reader a child, so cancelling collection
    // cancels reading; the collecting context must contain a Job.
    val scope = CoroutineScope(coroutineContext[Job]!!)
    // With no capacity given, the reader hands over each event only when this loop receives it.
    val channel = Channel<StreamEvent>()
    // Lenient parsing lets the adapter read consecutive top-level JSON values from one source.
    val adapter: JsonAdapter<StreamEvent> = moshi.adapter(StreamEvent::class.java).lenient()
    val job = scope.launch {
        readStreamEvents(logger, ioDispatcher, source, adapter, channel)
    }
    // The source and the channel are released once the reader finishes.
    job.invokeOnCompletion {
        closeStream(logger, source, channel, it)
    }
    // The loop ends when the channel is closed.
    for (event in channel) {
        emit(event)
    }
}
