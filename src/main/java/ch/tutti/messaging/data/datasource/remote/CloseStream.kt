/*
 * Releases a stream's resources by closing the byte source and then the event channel, which ends
 * any loop reading that channel.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.StreamEvent
import kotlinx.coroutines.channels.Channel
import okio.BufferedSource
import org.slf4j.Logger

internal fun closeStream(
    logger: Logger,
    source: BufferedSource,
    channel: Channel<StreamEvent>,
    e: Throwable?,
) {
    logger.debug("[MESSAGING] Closing ${StreamEvent::class.java} stream")
    source.close()
    channel.close()
}
