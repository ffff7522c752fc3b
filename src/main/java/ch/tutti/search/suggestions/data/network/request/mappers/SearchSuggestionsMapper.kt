/*
 * Flattens suggestion groups from the search suggestions query into one list of domain
 * SearchSuggestion objects, keeping group and item order. Null groups, null suggestion lists and
 * null entries are dropped.
 */
package ch.tutti.search.suggestions.data.network.request.mappers

import ch.tutti.search.suggestion.GetSearchSuggestionsQuery
import ch.tutti.search.suggestion.fragment.SearchSuggestionFields
import ch.tutti.search.suggestions.domain.entities.SearchSuggestion
import ch.tutti.search.suggestions.domain.entities.SearchSuggestionId
import ch.tutti.search.suggestions.domain.entities.SearchToken

fun List<GetSearchSuggestionsQuery.SuggestionGroup?>.toSearchSuggestions(): List<SearchSuggestion> {
    // For example, groups [A with 2 suggestions, null, B with null suggestions] yield just A's 2
    // suggestions.
    return filterNotNull().flatMap { suggestionGroup ->
        suggestionGroup
            .searchSuggestionGroupFields
            .suggestions
            ?.map {
                it?.searchSuggestionFields
                    ?.toSearchSuggestion()
            }?.filterNotNull()
            ?: emptyList()
    }
}

private fun SearchSuggestionFields.toSearchSuggestion(): SearchSuggestion {
    // A missing highlight list becomes empty, with its null parts removed, and a missing deletable
    // flag means not deletable.
    return SearchSuggestion(
        id = SearchSuggestionId(value = searchSuggestionID),
        token = SearchToken(value = searchToken),
        highlightedTitle = labelTitleHighlighted?.filterNotNull() ?: emptyList(),
        description = labelDescription,
        deletable = deletable ?: false,
    )
}
