/*
 * Bridges the saved-searches screen to its use cases: a coroutine started in init keeps the
 * state's list in step with the flow from GetSavedSearches, while view events go through
 * handleViewEvent to private handlers. Handlers update state through currentState.copy and
 * onNewState and send one-off effects such as navigation, dialogs and error messages. Deleting
 * takes two events: a click that asks for confirmation and a proceed event that performs it.
 */
package ch.tutti.saved_searches.ui.screens

import androidx.lifecycle.viewModelScope
import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.common_domain.usecases.RefreshSavedSearches
import ch.tutti.common_domain.usecases.saved_searches.GetSavedSearches
import ch.tutti.data.network.NoInternet
import ch.tutti.saved_searches.domain.tracker.SavedSearchesTracker
import ch.tutti.saved_searches.domain.usecase.DeleteSavedSearch
import ch.tutti.saved_searches.domain.usecase.MarkReadSavedSearch
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.launch

internal class SavedSearchesViewModel(
    private val getSavedSearches: GetSavedSearches,
    private val refreshSavedSearches: RefreshSavedSearches,
    private val deleteSavedSearch: DeleteSavedSearch,
    private val markReadSavedSearch: MarkReadSavedSearch,
    private val savedSearchesTracker: SavedSearchesTracker,
) : BaseViewModel2<SavedSearchesScreenState, SavedSearchesEvent, SavedSearchesEffect>(
    initialState = SavedSearchesScreenState(),
) {
    /**
     * Set only after a refresh succeeds, so a failed first load is retried on the next
     * ScreenOpened, while later openings after a success only track.
     */
    private var hasScreenOpenedEventBeenHandled = false

    init {
        // The list comes only from this collection; refresh and delete never write savedSearches
        // themselves.
        viewModelScope.launch {
            getSavedSearches().collect { savedSearches ->
                onNewState(currentState.copy(savedSearches = savedSearches))
            }
        }
    }

    override suspend fun handleViewEvent(event: SavedSearchesEvent) {
        when (event) {
            is SavedSearchesEvent.SavedSearchClicked -> handleSavedSearchClicked(event.savedSearch)
            is SavedSearchesEvent.DeleteSavedSearchClicked -> handleDeleteSavedSearchClicked(event.savedSearch)
            is SavedSearchesEvent.ProceedDeletingOfSavedSearch -> handleDeleteSavedSearch(event.savedSearch)
            SavedSearchesEvent.ScreenOpened -> handleScreenOpened()
            SavedSearchesEvent.Refresh -> handleRefresh()
            SavedSearchesEvent.BackClicked -> onNewEffect(SavedSearchesEffect.NavigateBack)
        }
    }

    /**
     * Tracking runs on every opening, even when no refresh follows.
     */
    private suspend fun handleScreenOpened() {
        savedSearchesTracker.trackSavedSearchesScreenOpened()
        if (!hasScreenOpenedEventBeenHandled) handleRefresh()
    }

    private suspend fun handleRefresh() {
        onNewState(currentState.copy(loading = true, error = false))

        // On failure, error turns true only while the flow has not yet delivered a list
        // (savedSearches still null); an already shown list stays and the user gets only the error
        // effect.
        refreshSavedSearches().onFailure { error ->
            onNewState(
                currentState.copy(
                    loading = false,
                    error = currentState.savedSearches == null,
                ),
            )
            when (error) {
                is NoInternet -> onNewEffect(SavedSearchesEffect.ShowNoInternetError)
                else -> onNewEffect(SavedSearchesEffect.ShowRetryError)
            }
            // Returning here leaves the flag false, so a later ScreenOpened retries.
            return
        }

        onNewState(
            currentState.copy(
                loading = false,
            ),
        )
        hasScreenOpenedEventBeenHandled = true
    }

    private fun handleDeleteSavedSearchClicked(savedSearch: SavedSearch) {
        // Nothing is deleted yet; deletion waits for a ProceedDeletingOfSavedSearch event.
        onNewEffect(SavedSearchesEffect.ShowConfirmationDialog(savedSearch))
    }

    private suspend fun handleDeleteSavedSearch(savedSearch: SavedSearch) {
        // No state change follows success here.
        deleteSavedSearch(savedSearchID = savedSearch.id.value)
            .onSuccess {
                savedSearchesTracker.trackSavedSearchDeleted(savedSearch)
            }
            .onFailure { error ->
                when (error) {
                    is NoInternet -> onNewEffect(SavedSearchesEffect.ShowNoInternetError)
                    else -> onNewEffect(SavedSearchesEffect.ShowDeleteError)
                }
            }
    }

    private suspend fun handleSavedSearchClicked(savedSearch: SavedSearch) {
        // Marking read finishes before tracking and the open effect.
        markReadSavedSearch(savedSearchID = savedSearch.id.value)
        savedSearchesTracker.trackSavedSearchLoaded(savedSearch)
        onNewEffect(SavedSearchesEffect.OpenSavedSearchOnLi(savedSearch))
    }
}
