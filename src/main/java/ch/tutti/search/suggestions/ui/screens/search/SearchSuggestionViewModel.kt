/*
 * Drives a search-suggestion screen. A suggestion stream, collected for the view model's whole
 * life, is mapped to UI models and written into the state's items. Events from the view update the
 * typed term, delete or report suggestions, and emit result or back effects. Each keystroke
 * restarts a debounced fetch job, so only the last term in a pause is fetched. The fetch's return
 * value is unused, so new suggestions reach the screen only through the collected stream.
 */
package ch.tutti.search.suggestions.ui.screens.search

import androidx.lifecycle.viewModelScope

import ch.tutti.search.suggestions.domain.entities.SearchQuery
import ch.tutti.search.suggestions.domain.usecases.DeleteSearchSuggestion
import ch.tutti.search.suggestions.domain.usecases.FetchSearchSuggestions
import ch.tutti.search.suggestions.domain.usecases.GetSearchSuggestions
import ch.tutti.search.suggestions.domain.usecases.ReportChosenSearchSuggestion
import ch.tutti.search.suggestions.ui.screens.mappers.SearchSuggestionUiModelMapper
import ch.tutti.search.suggestions.ui.screens.search.model.SearchSuggestionUiModel
import ch.tutti.ui.viewmodel.BaseViewModel2

import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Milliseconds, as passed to delay; a term is fetched only if no newer term arrives within this
 * window.
 */
private const val DEFAULT_FETCH_DEBOUNCE_TIME = 300L

internal class SearchSuggestionViewModel(
    initialTerm: String,
    private val uiModelMapper: SearchSuggestionUiModelMapper,
    private val getSearchSuggestions: GetSearchSuggestions,
    private val fetchSearchSuggestions: FetchSearchSuggestions,
    private val deleteSearchSuggestion: DeleteSearchSuggestion,
    private val reportChosenSearchSuggestion: ReportChosenSearchSuggestion,
    private val fetchSuggestionsDebounce: Long = DEFAULT_FETCH_DEBOUNCE_TIME,
) : BaseViewModel2<SearchSuggestionViewState, SearchSuggestionEvent, SearchSuggestionEffect>(
    initialState = SearchSuggestionViewState(
        searchTerm = initialTerm,
    )
) {

    /**
     * Holds the pending debounced fetch so a newer keystroke can cancel it during its delay; null
     * until the first term change.
     */
    private var searchJob: Job? = null

    init {
        viewModelScope.launch {
            getSearchSuggestions()
                .collect { suggestions ->
                    val viewState = currentState
                    val newItems = suggestions.map { uiModelMapper(it) }
                    onNewState(viewState.copy(items = newItems))
                }
        }
    }

    override suspend fun handleViewEvent(event: SearchSuggestionEvent) {
        when (event) {
            is SearchSuggestionEvent.SearchBySearchTerm -> handleSearchBySearchTerm(event.value)
            is SearchSuggestionEvent.SearchBySuggestion -> handleSearchBySuggestion(event.item)
            is SearchSuggestionEvent.SearchTermChanged -> handleSearchTermChanged(event.value)
            is SearchSuggestionEvent.SearchTermDeleteClick -> handleDeleteSuggestion(event.item)
            SearchSuggestionEvent.BackClicked -> onNewEffect(SearchSuggestionEffect.NavigateBack)
        }
    }

    private fun handleSearchBySearchTerm(term: String) {
        // The submitted term is stored before the result effect, so the state matches what was
        // delivered.
        onNewState(currentState.copy(searchTerm = term))
        onNewEffect(SearchSuggestionEffect.DeliverResultBySearchTerm(term))
    }

    private suspend fun handleDeleteSuggestion(item: SearchSuggestionUiModel) {
        // Only the id is deleted; items is not edited here, so the row disappears only when the
        // collected stream emits again.
        deleteSearchSuggestion(item.id)
    }

    private suspend fun handleSearchTermChanged(term: String) {
        // Stored at once so the field follows every keystroke, even though fetching waits.
        onNewState(currentState.copy(searchTerm = term))
        // With 300 ms, typing a, ab, abc 100 ms apart cancels the first two jobs during their
        // delay, so only abc is fetched, 300 ms after the last key.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(fetchSuggestionsDebounce)
            fetchSearchSuggestions(searchQuery = SearchQuery(value = term))
        }
    }

    private suspend fun handleSearchBySuggestion(item: SearchSuggestionUiModel) {
        // NonCancellable lets the effect and the report complete even if the calling scope is cancelled.
        withContext(NonCancellable) {
            onNewEffect(
                SearchSuggestionEffect.DeliverResultBySuggestion(
                    searchTerm = currentState.searchTerm,
                    item = item,
                )
            )
            // Runs after the effect is emitted, so a slow or failing report does not hold back the
            // result.
            reportChosenSearchSuggestion(searchSuggestionId = item.id)
        }
    }

}
