/*
 * Holds the locality picker's state: the selected localities, a selection limit, and, once a
 * search has run, the search term and the suggested matches. The screen reads the LiveData
 * `screenState`, and search failures come through `screenEvents`. A search waits out a short
 * debounce, then asks `SearchLocalities` for matches that leave out the ids already selected. Add,
 * remove and clear rebuild the state from its current value. They switch between the Initial and
 * SearchResult shapes depending on the state's type and on whether the limit has been reached.
 */
package ch.tutti.catalog.ui.localities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.tutti.catalog.domain.usecases.locality.SearchLocalities
import ch.tutti.common_domain.entities.Locality
import ch.tutti.core.livedata.SingleLiveEvent
import ch.tutti.core.logging.createLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.slf4j.Logger

internal class SelectLocalitiesScreenViewModel(
    selectedLocalities: List<Locality>,
    private val selectedLocalitiesThreshold: Int = 5,
    private val searchLocalities: SearchLocalities,
) : ViewModel() {

    /**
     * The search in flight, kept so that a newer query can cancel it before it writes stale
     * results.
     */
    private var searchJob: Job? = null

    private val logger = createLogger()

    private val _screenState = MutableLiveData<SelectLocalitiesScreenState>(
        SelectLocalitiesScreenState.Initial(
            selectedLocalities = selectedLocalities,
            selectedLocalitiesThreshold = selectedLocalitiesThreshold,
        )
    )
    val screenState: LiveData<SelectLocalitiesScreenState> = _screenState

    /**
     * One-off notices such as search failures, kept apart from the screen state.
     */
    private val _screenEvents = SingleLiveEvent<SelectedLocalitiesScreenEvent>()
    val screenEvents: LiveData<SelectedLocalitiesScreenEvent> = _screenEvents

    fun onSearchLocalities(name: String) {
        // Cancelling during the delay drops the superseded query, so typing several characters
        // within 150 ms starts only one search.
        searchJob?.cancel()

        searchJob = viewModelScope.launch {
            // An empty term clears the suggestions right away, without debounce or lookup, while
            // keeping the current selection.
            if (name.isEmpty()) {
                val selectedLocalities = _screenState.value?.selectedLocalities.orEmpty()
                _screenState.value = SelectLocalitiesScreenState.SearchResult(
                    selectedLocalities = selectedLocalities,
                    selectedLocalitiesThreshold = selectedLocalitiesThreshold,
                    suggestedLocalities = listOf(),
                    searchTerm = name,
                )
                return@launch
            }

            delay(DEBOUNCE_SEARCH_MILLIS)

            // Ids are read after the delay, so localities added meanwhile are also left out of the
            // results.
            val selectedLocalitiesIds = _screenState.value?.selectedLocalities?.map {
                it.localityId
            }

            val searchLocalitiesResult = searchLocalities(
                name = name,
                excludeIds = selectedLocalitiesIds,
            )
            if (searchLocalitiesResult.isSuccess) {
                val currentState = _screenState.value
                // Suggestions are sorted by name, so the list order does not depend on the order
                // of the use case's results.
                val suggestedLocalities = searchLocalitiesResult.getOrNull()?.sortedBy { it.name }

                // A success with no list, or a missing state, is shown to the user as a search
                // error rather than as an empty result.
                if (currentState == null || suggestedLocalities == null) {
                    _screenEvents.value = SelectedLocalitiesScreenEvent.SearchError
                } else {
                    _screenState.value = SelectLocalitiesScreenState.SearchResult(
                        selectedLocalities = currentState.selectedLocalities,
                        selectedLocalitiesThreshold = selectedLocalitiesThreshold,
                        suggestedLocalities = suggestedLocalities,
                        searchTerm = name,
                    )
                }
            } else {
                searchLocalitiesResult.exceptionOrNull()?.let {
                    logger.error("Error", it)
                }
                _screenEvents.value = SelectedLocalitiesScreenEvent.SearchError
            }
        }
    }

    fun onAddSuggestedLocality(suggestedLocality: Locality) {
        val currentState = _screenState.value
        // Adding only works from search results, because suggestions exist nowhere else.
        if (currentState is SelectLocalitiesScreenState.SearchResult) {
            val selectedLocalitiesContainsLocality = suggestedLocality in currentState.selectedLocalities
            val selectedLocalitiesCount = currentState.selectedLocalities.size
            // For example, with a threshold of 5 and five selections, the tap is ignored.
            val selectedLocalitiesThresholdReached = selectedLocalitiesCount == currentState.selectedLocalitiesThreshold

            if (!selectedLocalitiesContainsLocality && !selectedLocalitiesThresholdReached) {
                // The new locality goes first, and the term and suggestions are cleared for the
                // next search.
                _screenState.value = currentState.copy(
                    selectedLocalities = listOf(suggestedLocality) + currentState.selectedLocalities,
                    suggestedLocalities = emptyList(),
                    searchTerm = "",
                )
            }
        }
    }

    fun onRemoveSelectedLocality(removedLocality: Locality) {
        val currentState = _screenState.value
        if (currentState is SelectLocalitiesScreenState.SearchResult) {
            val wasFullySelected = currentState.isSelectedLocalitiesThresholdReached
            val selectedLocalities = currentState.selectedLocalities - removedLocality
            // If the list was full, the search is reset, since suggestions were not relevant while
            // at the limit.
            val searchTerm = if (wasFullySelected) {
                ""
            } else {
                currentState.searchTerm
            }
            val suggestedLocalities = if (wasFullySelected) {
                emptyList()
            } else {
                // For example, with the term "be", removing "Bern" puts it back among the
                // suggestions.
                val startsWithSearchTerm = removedLocality.name.startsWith(currentState.searchTerm, ignoreCase = true)
                // The emptiness check matters because every name starts with "", so without it an
                // empty term would always re-add the removed locality.
                if (currentState.searchTerm.isNotEmpty() && startsWithSearchTerm) {
                    (currentState.suggestedLocalities + removedLocality).sortedBy { it.name }
                } else {
                    currentState.suggestedLocalities
                }
            }

            _screenState.value = currentState.copy(
                selectedLocalities = selectedLocalities,
                suggestedLocalities = suggestedLocalities,
                searchTerm = searchTerm
            )
        } else {
            // Outside search results, the Initial state is rebuilt, and a missing state gives an
            // empty selection.
            val selectedLocalities = currentState?.selectedLocalities?.minus(removedLocality).orEmpty()
            _screenState.value = SelectLocalitiesScreenState.Initial(
                selectedLocalities = selectedLocalities,
                selectedLocalitiesThreshold = selectedLocalitiesThreshold,
            )
        }
    }

    fun onClearSelectedLocalities() {
        val currentState = _screenState.value
        // A search that was not at the limit keeps its term and suggestions, and every other case
        // falls back to Initial.
        if (currentState is SelectLocalitiesScreenState.SearchResult && !currentState.isSelectedLocalitiesThresholdReached) {
            _screenState.value = SelectLocalitiesScreenState.SearchResult(
                selectedLocalities = emptyList(),
                selectedLocalitiesThreshold = selectedLocalitiesThreshold,
                suggestedLocalities = currentState.suggestedLocalities,
                searchTerm = currentState.searchTerm,
            )
        } else {
            _screenState.value = SelectLocalitiesScreenState.Initial(
                selectedLocalities = emptyList(),
                selectedLocalitiesThreshold = selectedLocalitiesThreshold,
            )
        }
    }
}
