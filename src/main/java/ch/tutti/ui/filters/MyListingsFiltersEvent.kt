/*
 * Inputs to the filters view model. DialogOpened is sent from the dialog's onViewCreated with the
 * starting filter, Dismiss comes from its dismiss listener, and the Compose screen forwards its
 * actions through onNewEvent.
 */
package ch.tutti.ui.filters

import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.core.view.events.ViewEvent

sealed class MyListingsFiltersEvent : ViewEvent {
    object AllClicked : MyListingsFiltersEvent()

    object PendingClicked : MyListingsFiltersEvent()

    object ActiveClicked : MyListingsFiltersEvent()

    object PausedClicked : MyListingsFiltersEvent()

    object ExpiredClicked : MyListingsFiltersEvent()

    object Dismiss : MyListingsFiltersEvent()

    data class DialogOpened(val filterType: ListingsFilterType) : MyListingsFiltersEvent()
}
