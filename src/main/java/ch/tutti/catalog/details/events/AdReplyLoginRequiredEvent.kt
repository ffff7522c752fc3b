/*
 * View-model event with no data, sent when replying to an ad requires login.
 */
package ch.tutti.catalog.details.events

import ch.tutti.core.viewmodel.events.ViewModelEvent

object AdReplyLoginRequiredEvent : ViewModelEvent
