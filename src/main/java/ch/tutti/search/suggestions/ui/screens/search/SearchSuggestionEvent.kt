/*
 * User actions the suggestion screen sends in: going back, editing the term, searching by typed
 * text or by a picked suggestion, and deleting a suggestion.
 */
package ch.tutti.search.suggestions.ui.screens.search

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.search.suggestions.ui.screens.search.model.SearchSuggestionUiModel

sealed class SearchSuggestionEvent : ViewEvent {
    object BackClicked : SearchSuggestionEvent()
    data class SearchTermChanged(val value: String) : SearchSuggestionEvent()
    data class SearchBySuggestion(val item: SearchSuggestionUiModel) : SearchSuggestionEvent()
    data class SearchBySearchTerm(val value: String) : SearchSuggestionEvent()
    data class SearchTermDeleteClick(val item: SearchSuggestionUiModel) : SearchSuggestionEvent()
}
