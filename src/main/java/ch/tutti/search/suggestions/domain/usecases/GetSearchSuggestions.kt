/*
 * Passes the repository's suggestion Flow straight through without suspending. Callers collect it
 * to observe the current suggestion list.
 */
package ch.tutti.search.suggestions.domain.usecases

import ch.tutti.search.suggestions.domain.entities.SearchSuggestion
import ch.tutti.search.suggestions.domain.repository.SearchSuggestionsRepository
import kotlinx.coroutines.flow.Flow

class GetSearchSuggestions(
    private val searchSuggestionsRepository: SearchSuggestionsRepository,
) {
    operator fun invoke(): Flow<List<SearchSuggestion>> {
        return searchSuggestionsRepository.getSearchSuggestions()
    }
}
