/*
 * Merges new header, feed and saved-search button sections into the view model's current screen
 * state, keeping all other fields.
 */
package ch.tutti.srp.ui

private suspend fun SearchResultsViewModel.combineScreenState(
    feedState: FeedSectionState,
    headerState: HeaderSectionState,
    createSavedSearchButtonState: CreateSavedSearchButtonState,
): SearchResultsScreenState =
    currentState.copy(
        headerSectionState = headerState,
        feedSectionState = feedState,
        createSavedSearchButtonState = createSavedSearchButtonState,
    )
