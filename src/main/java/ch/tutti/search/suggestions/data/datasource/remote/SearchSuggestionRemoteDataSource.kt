/*
 * Declares the remote operations for search suggestions: fetching a limited list for a query and
 * user, and reporting a chosen or deleted suggestion by its id.
 */
package ch.tutti.search.suggestions.data.datasource.remote

import ch.tutti.search.suggestions.domain.entities.SearchSuggestion
import java.util.UUID

public interface SearchSuggestionRemoteDataSource {

    public suspend fun getSearchSuggestions(
        searchQuery: String,
        uniqueUserIdentifier: UUID,
        limit: Int,
    ): Result<List<SearchSuggestion>>

    public suspend fun reportChosenSearchSuggestion(searchSuggestionId: String): Result<Unit>

    public suspend fun reportDeletedSearchSuggestion(searchSuggestionId: String): Result<Unit>
}
