/*
 * Forwards screen-open and button-click callbacks from the UI to the tracker, each inside a
 * coroutine launched in viewModelScope.
 */
package ch.tutti.forceupdate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ForceUpdateViewModel(
    private val forceUpdateTracker: ForceUpdateTracker,
) : ViewModel() {

    fun onScreenOpened() {
        viewModelScope.launch {
            forceUpdateTracker.trackScreenOpened()
        }
    }

    fun onButtonClicked() {
        viewModelScope.launch {
            forceUpdateTracker.trackButtonClicked()
        }
    }
}
