/*
 * Wraps an event stream with a watchdog. A timer on timerDispatcher counts elapsed milliseconds,
 * events that match isHeartbeat reset the count, and when the count reaches maxHeartbeatDelay a
 * shared state flips to HeartbeatMissing. transformLatest then drops the stream collection and
 * fails the returned flow with HeartbeatMissingException, so the collector gets an error instead
 * of waiting silently.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.core.logging.createLogger
import ch.tutti.messaging.data.model.dtos.events.StreamEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.slf4j.Logger

class StreamHeartbeatObserverImpl<T : StreamEvent>(
    private val streamFlow: Flow<T>,
    private val maxHeartbeatDelay: Long,
    private val timerDispatcher: CoroutineDispatcher,
) : StreamHeartbeatObserver<T> {

    private val logger: Logger = createLogger(this)

    override fun observeDataChange(isHeartbeat: (T) -> Boolean): Flow<T> {
        // The state, counter and timer scope are created once per call and shared by every
        // collection of the returned flow, so onStart resets them each time the flow is collected
        // again.
        val flow = MutableStateFlow<StreamFlowState>(StreamFlowState.DataEmitting)
        var passed = 0L
        // This standalone Job is not tied to the collector, so the timer has to be cancelled
        // explicitly in onCompletion.
        var scope = CoroutineScope(Job())
        return flow.onStart {
            flow.value = StreamFlowState.DataEmitting
            passed = 0L

            // Timer counts up in one-second steps; a received heartbeat resets it to zero
            scope = CoroutineScope(Job())
            scope.launch(timerDispatcher) {
                // With maxHeartbeatDelay 15000 and no heartbeat, passed reaches 15000 after 15
                // increments, and the loop exits about 15 seconds after the last reset.
                while (isActive && passed < maxHeartbeatDelay) {
                    passed += 1000L
                    delay(1000L)
                }

                if (passed >= maxHeartbeatDelay) {
                    logger.debug("[MESSAGING] Heartbeat missing, request retry connection!")
                    flow.value = StreamFlowState.HeartbeatMissing
                }
            }
        }.transformLatest {
            emitAll(
                when (it) {
                    // Switching to this state cancels the running streamFlow collection and ends
                    // the returned flow with HeartbeatMissingException.
                    StreamFlowState.HeartbeatMissing -> flow { throw HeartbeatMissingException }

                    // Heartbeat events are still emitted downstream; matching one also restarts
                    // the timer count.
                    StreamFlowState.DataEmitting -> streamFlow.onEach { event ->
                        if (isHeartbeat(event)) {
                            passed = 0L
                        }
                    }
                },
            )
        }.onCompletion {
            // This runs on normal end, on error and on cancellation, and stops the timer so it
            // cannot flip the state after collection ends.
            scope.cancel()
        }
    }
}
