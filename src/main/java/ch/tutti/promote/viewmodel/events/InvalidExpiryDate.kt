/*
 * Payload-free singleton view-model event, so every reference is the same object.
 */
package ch.tutti.promote.viewmodel.events

import ch.tutti.core.viewmodel.events.ViewModelEvent

object InvalidExpiryDate : ViewModelEvent
