/*
 * Declares the suggestion data source. Fetch, delete and report calls return only Result<Unit>, so
 * any suggestions they produce can reach callers only through the Flow from getSearchSuggestions.
 */
package ch.tutti.search.suggestions.domain.repository

import ch.tutti.search.suggestions.domain.entities.SearchQuery
import ch.tutti.search.suggestions.domain.entities.SearchSuggestion
import ch.tutti.search.suggestions.domain.entities.SearchSuggestionId
import java.util.UUID
import kotlinx.coroutines.flow.Flow

interface SearchSuggestionsRepository {
    fun getSearchSuggestions(): Flow<List<SearchSuggestion>>

    /**
     * limit caps how many suggestions are requested; FetchSearchSuggestions passes
     * SUGGESTIONS_LIMIT.
     */
    suspend fun fetchSearchSuggestions(
        searchQuery: SearchQuery,
        uniqueUserIdentifier: UUID,
        limit: Int
    ): Result<Unit>

    suspend fun deleteSearchSuggestion(searchSuggestionId: SearchSuggestionId): Result<Unit>

    suspend fun reportDeletedSearchSuggestion(searchSuggestionId: SearchSuggestionId): Result<Unit>

    suspend fun reportChosenSearchSuggestion(searchSuggestionId: SearchSuggestionId): Result<Unit>
}
