/*
 * Sealed set of screen events; the ones carrying a SavedSearch name the entry that was tapped or
 * chosen for deletion.
 */
package ch.tutti.saved_searches.ui.screens

import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.core.view.events.ViewEvent

internal sealed class SavedSearchesEvent : ViewEvent {
    data object BackClicked: SavedSearchesEvent()
    data object ScreenOpened: SavedSearchesEvent()
    data object Refresh: SavedSearchesEvent()
    /**
     * Deletion takes two events: this request, then a separate proceed event for the same search.
     */
    data class DeleteSavedSearchClicked(val savedSearch: SavedSearch): SavedSearchesEvent()
    data class ProceedDeletingOfSavedSearch(val savedSearch: SavedSearch): SavedSearchesEvent()
    data class SavedSearchClicked(val savedSearch: SavedSearch): SavedSearchesEvent()
}
