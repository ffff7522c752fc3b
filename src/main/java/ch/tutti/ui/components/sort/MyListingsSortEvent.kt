/*
 * Inputs to MyListingsSortViewModel: four sort choices from the screen, DialogOpened carrying the
 * caller's current sort type, and Dismiss when the dialog closes.
 */
package ch.tutti.ui.components.sort

import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.core.view.events.ViewEvent

internal sealed class MyListingsSortEvent : ViewEvent {
    object NewestClicked : MyListingsSortEvent()
    object OldestClicked : MyListingsSortEvent()
    object PriceAscending : MyListingsSortEvent()
    object PriceDescending : MyListingsSortEvent()
    data class DialogOpened(val sortType: ListingsSortType) : MyListingsSortEvent()
    object Dismiss : MyListingsSortEvent()
}
