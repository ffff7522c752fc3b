/*
 * Bundles one suggestion's identity, search token and display data, including whether it may be
 * deleted.
 */
package ch.tutti.search.suggestions.domain.entities

data class SearchSuggestion(
    val id: SearchSuggestionId,
    val token: SearchToken,
    val highlightedTitle: List<String>,
    val description: String?,
    val deletable: Boolean,
)
