/*
 * Records a view gaining focus, with its id and text.
 */
package ch.tutti.core.view.events

import androidx.annotation.IdRes

data class FocusGainedEvent(override val text: String = "", @IdRes override val viewId: Int) : FocusChangeEvent()
