/*
 * Singleton view-model event without fields; equality is identity of the one object.
 */
package ch.tutti.promote.viewmodel.events

import ch.tutti.core.viewmodel.events.ViewModelEvent

object ValidExpiryDate : ViewModelEvent
