/*
 * Adds a heartbeat watchdog to a stream-event flow, using a fixed 15-second timeout with the
 * caller's heartbeat test and timer dispatcher.
 */
@file:JvmName("StreamHeartbeatObserverKt")

package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.StreamEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

internal fun <T : StreamEvent> Flow<T>.withStreamHeartbeatObserver(
    heartbeatDetector: (T) -> Boolean,
    timerDispatcher: CoroutineDispatcher,
): Flow<T> {
    // The timeout is in milliseconds and is counted in 1000 ms steps, so the flow fails after
    // fifteen seconds without a heartbeat.
    val observer = StreamHeartbeatObserverImpl(this, 15_000L, timerDispatcher)
    return observer.observeDataChange(heartbeatDetector)
}
