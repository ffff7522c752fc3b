/*
 * Immutable screen state; a null list means nothing has loaded, and the derived flags below choose
 * what to draw.
 */
package ch.tutti.saved_searches.ui.screens

import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.core.viewmodel.state.ViewModelState

internal data class SavedSearchesScreenState (
    val savedSearches: List<SavedSearch>? = null,
    val loading: Boolean = false,
    val error: Boolean = false
) : ViewModelState {
    /**
     * Null list with no error shows the shimmer, a list with no error shows data, and an error
     * clears both flags; loading plays no part.
     */
    val isShimmerShown: Boolean
        get() = savedSearches == null && !error

    val isDataShown: Boolean
        get() = savedSearches != null && !error
}
