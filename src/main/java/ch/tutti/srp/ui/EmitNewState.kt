/*
 * Forwards a new screen state to the view model's onNewState.
 */
package ch.tutti.srp.ui

private suspend fun SearchResultsViewModel.emitNewState(state: SearchResultsScreenState) =
    onNewState(state = state)
