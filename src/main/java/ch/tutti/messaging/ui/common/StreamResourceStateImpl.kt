/*
 * Wraps an upstream flow so collectors see Loading, Loaded values or Error, driven by an internal
 * collecting state. Collecting switches the state to observing, an upstream failure switches it to
 * error, and retryConnection sets observing again.
 */
package ch.tutti.messaging.ui.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

public class StreamResourceStateImpl<T>(
    private val upstream: Flow<T>,
) : StreamResourceState<T>{

    private val _internalState = MutableStateFlow(StreamCollectingState.IDLE)

    /**
     * transformLatest cancels the current inner flow on each state change, so a switch to ERROR or
     * OBSERVING replaces what is emitted.
     */
    override val flow: Flow<ResourceState<T>> = this._internalState
        .onStart { this@StreamResourceStateImpl._internalState.value = StreamCollectingState.OBSERVING }
        .transformLatest {
            emitAll(
                when (it) {
                    // A failure emits nothing itself; it sets ERROR, which the outer transform
                    // turns into a single Error.
                    StreamCollectingState.OBSERVING -> this@StreamResourceStateImpl.upstream
                        .map<T, ResourceState<T>> { ResourceState.Loaded(it) }
                        .onStart { emit(ResourceState.Loading) }
                        .catch { this@StreamResourceStateImpl._internalState.value = StreamCollectingState.ERROR }
                        .distinctUntilChanged()
                    StreamCollectingState.ERROR -> flowOf(ResourceState.Error)
                    StreamCollectingState.IDLE -> flowOf()
                }
            )
        }

    override suspend fun retryConnection() {
        // StateFlow ignores an equal value, so this restarts the upstream only after an error, not
        // while already observing.
        this._internalState.value = StreamCollectingState.OBSERVING
    }
}
