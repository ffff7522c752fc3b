/*
 * View-model event carrying an expiry date string with a cursor position and a maximum length.
 */
package ch.tutti.promote.viewmodel.events

import ch.tutti.core.viewmodel.events.ViewModelEvent

data class RefinedExpiryDate(
    val dateString: String,
    val cursorPosition: Int,
    val maxLength: Int
) : ViewModelEvent
