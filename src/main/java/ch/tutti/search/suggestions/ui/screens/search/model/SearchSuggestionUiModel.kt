/*
 * Bundles one search suggestion's id, token, highlighted title, a description that may be null,
 * and a flag for whether it is deletable.
 */
package ch.tutti.search.suggestions.ui.screens.search.model

import ch.tutti.search.suggestions.domain.entities.SearchSuggestionId
import ch.tutti.search.suggestions.domain.entities.SearchToken

data class SearchSuggestionUiModel(
    val id: SearchSuggestionId,
    val token: SearchToken,
    val highlightedTitle: HighlightedText,
    val description: String?,
    val deletable: Boolean,
)
