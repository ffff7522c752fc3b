/*
 * Singleton view event with no fields, so its presence alone carries the meaning.
 */
package ch.tutti.promote.view.events

import ch.tutti.core.view.events.ViewEvent

object ClosePromoteFlow : ViewEvent
