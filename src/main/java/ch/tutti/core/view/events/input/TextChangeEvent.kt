package ch.tutti.core.view.events.input

import androidx.annotation.IdRes
import ch.tutti.core.view.events.ViewEvent

/**
 * Event emitted when the text of a view changes.
 *
 * @param text The new text of the view.
 * @param viewId The id of the view that was changed.
 */
class TextChangeEvent(val text: String, @IdRes val viewId: Int) :
    ViewEvent
