package ch.tutti.core.view.events.input

import androidx.annotation.IdRes
import ch.tutti.core.view.events.ViewEvent

/**
 * Event emitted when a radio button is checked in a radio group.
 *
 * @param groupId The id of the radio group. Defaults to 0 if the group has no id.
 * @param buttonId The id of the radio button that was checked.
 */
data class RadioButtonCheckedEvent(
    @IdRes val groupId: Int = 0,
    @IdRes val buttonId: Int,
) : ViewEvent
