/*
 * Decides whether the create-saved-search button is expanded or shrunk from field focus, the query
 * and existing saved searches.
 */
package ch.tutti.srp.ui

import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken

private suspend fun resolveCreateSavedSearchButtonState(
    currentSearchToken: SearchToken,
    currentQuery: Query?,
    isSearchFieldFocused: Boolean,
    savedSearches: List<SavedSearch>,
): CreateSavedSearchButtonState {
    // An unfocused field with an empty query shrinks the button whatever the saved searches hold.
    if (!isSearchFieldFocused && currentQuery == Query(value = ""))
        return CreateSavedSearchButtonState.SHRUNK

    // A token that is already saved shrinks the button; otherwise it expands.
    return if (savedSearches.any { it.searchToken == currentSearchToken })
        CreateSavedSearchButtonState.SHRUNK else CreateSavedSearchButtonState.EXPANDED
}
