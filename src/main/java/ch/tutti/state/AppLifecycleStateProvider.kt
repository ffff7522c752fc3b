/*
 * Keeps the current foreground or background state as an observable flow that starts at
 * BACKGROUND. Each update first reports the change to the lifecycle tracker and then publishes the
 * new value.
 */
package ch.tutti.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AppLifecycleStateProvider(
    private val appLifecycleStateTracker: AppLifecycleStateTracker,
) {
    // region STATE---------------------------------------------------------------------------------
    private val _state = MutableStateFlow(AppLifecycleState.BACKGROUND)
    val state: StateFlow<AppLifecycleState> = _state
    // endregion

    // region LIFECYCLE-----------------------------------------------------------------------------
    fun update(newValue: AppLifecycleState) {
        // Every value other than BACKGROUND counts as opened. Repeating the current value still
        // sends an event, but StateFlow collectors see no change because equal values are
        // conflated.
        if (newValue == AppLifecycleState.BACKGROUND) {
            appLifecycleStateTracker.trackAppBackgrounded()
        } else {
            appLifecycleStateTracker.trackAppOpened()
        }

        _state.value = newValue
    }
    // endregion
}
