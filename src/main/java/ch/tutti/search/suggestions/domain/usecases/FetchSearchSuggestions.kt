/*
 * Requests suggestions for a query and tags the request with the identifier stored in preferences.
 * The number requested is capped at SUGGESTIONS_LIMIT, which is 6. Only success or failure comes
 * back; the suggestions themselves arrive through GetSearchSuggestions.
 */
package ch.tutti.search.suggestions.domain.usecases

import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.search.suggestions.domain.entities.SearchQuery
import ch.tutti.search.suggestions.domain.repository.SearchSuggestionsRepository

class FetchSearchSuggestions(
    private val preferencesRepository: PreferencesRepository,
    private val searchSuggestionsRepository: SearchSuggestionsRepository,
) {
    suspend operator fun invoke(searchQuery: SearchQuery): Result<Unit> {
        val uniqueIdentifier = preferencesRepository.getUniqueIdentifier()
        return searchSuggestionsRepository.fetchSearchSuggestions(
            searchQuery = searchQuery,
            uniqueUserIdentifier = uniqueIdentifier,
            limit = SUGGESTIONS_LIMIT,
        )
    }
}
