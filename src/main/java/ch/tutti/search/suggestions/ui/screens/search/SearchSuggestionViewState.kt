/*
 * Immutable screen state: the typed term plus suggestion rows, which stay empty until the
 * suggestion stream first emits.
 */
package ch.tutti.search.suggestions.ui.screens.search

import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.search.suggestions.ui.screens.search.model.SearchSuggestionUiModel

data class SearchSuggestionViewState(
    val searchTerm: String,
    val items: List<SearchSuggestionUiModel> = emptyList(),
) : ViewModelState
