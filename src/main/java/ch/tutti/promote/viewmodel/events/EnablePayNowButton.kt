/*
 * Singleton view-model event with no fields; the object itself is the whole message.
 */
package ch.tutti.promote.viewmodel.events

import ch.tutti.core.viewmodel.events.ViewModelEvent

object EnablePayNowButton : ViewModelEvent
