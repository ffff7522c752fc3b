package ch.tutti.li.savedsearch.viewmodel.events

import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.model.search.SearchUpdate

/**
 * Carries the saved searches to show, never empty (an empty list is EmptySavedSearchesList).
 */
data class SavedSearchesAvailable(val searches: List<SearchUpdate>) : ViewModelEvent
