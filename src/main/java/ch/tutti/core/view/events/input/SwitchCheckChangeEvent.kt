package ch.tutti.core.view.events.input

import androidx.annotation.IdRes
import ch.tutti.core.view.events.ViewEvent

/**
 * Event emitted when a switch is checked or unchecked.
 *
 * @param switchId The id of the switch that was checked or unchecked.
 * @param isChecked The new state of the switch.
 */
data class SwitchCheckChangeEvent(
    @IdRes val switchId: Int,
    val isChecked: Boolean,
) : ViewEvent
