/*
 * Data-free singleton view event signalling that a dialog should be dismissed.
 */
package ch.tutti.core.view.events.dialog

import ch.tutti.core.view.events.ViewEvent

object DismissDialogEvent : ViewEvent
