/*
 * One-off effects the suggestion screen emits: go back, or deliver a result as either a typed term
 * or a chosen suggestion together with its term.
 */
package ch.tutti.search.suggestions.ui.screens.search

import ch.tutti.search.suggestions.ui.screens.search.model.SearchSuggestionUiModel
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class SearchSuggestionEffect : ViewModelEffect {
    object NavigateBack : SearchSuggestionEffect()
    data class DeliverResultBySearchTerm(val searchTerm: String) : SearchSuggestionEffect()
    data class DeliverResultBySuggestion(
        val searchTerm: String,
        val item: SearchSuggestionUiModel,
    ) : SearchSuggestionEffect()
}
