/*
 * Sealed root of ad reply events, so `when` branches over them can be exhaustive.
 */
package ch.tutti.catalog.adreply.event

import ch.tutti.core.viewmodel.events.ViewModelEvent

sealed interface AdReplyViewModelEvent : ViewModelEvent
