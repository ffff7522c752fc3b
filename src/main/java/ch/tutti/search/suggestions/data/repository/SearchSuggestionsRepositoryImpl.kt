/*
 * Keeps search suggestions in memory as a state flow and syncs it with a remote data source.
 * fetchSearchSuggestions loads a list remotely and replaces the held list, and
 * getSearchSuggestions exposes that same flow so collectors see each replacement. Deleting touches
 * only the held list, while both report methods pass the id's raw value to the remote source.
 * Every suspending call runs on the injected dispatcher, IO by default.
 */
package ch.tutti.search.suggestions.data.repository

import ch.tutti.search.suggestions.data.datasource.remote.SearchSuggestionRemoteDataSource
import ch.tutti.search.suggestions.domain.entities.SearchQuery
import ch.tutti.search.suggestions.domain.entities.SearchSuggestion
import ch.tutti.search.suggestions.domain.entities.SearchSuggestionId
import ch.tutti.search.suggestions.domain.repository.SearchSuggestionsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.util.UUID

internal class SearchSuggestionsRepositoryImpl(
    private val searchSuggestionRemoteDataSource: SearchSuggestionRemoteDataSource,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : SearchSuggestionsRepository {

    /**
     * Starts empty, so collectors get an empty list until a fetch succeeds; each write swaps in a
     * whole new list.
     */
    private val _searchSuggestions = MutableStateFlow<List<SearchSuggestion>>(emptyList())

    /**
     * Returns the state flow itself, seen by callers only through the read-only Flow type.
     */
    override fun getSearchSuggestions(): Flow<List<SearchSuggestion>> = _searchSuggestions

    override suspend fun fetchSearchSuggestions(
        searchQuery: SearchQuery,
        uniqueUserIdentifier: UUID,
        limit: Int,
    ): Result<Unit> = withContext(defaultDispatcher) {
        val result = searchSuggestionRemoteDataSource.getSearchSuggestions(
            searchQuery = searchQuery.value,
            uniqueUserIdentifier = uniqueUserIdentifier,
            limit = limit,
        )
        // A failed fetch leaves the last held list in place.
        result.getOrNull()?.let {
            _searchSuggestions.value = it
        }

        if (result.isSuccess) {
            Result.success(Unit)
        } else {
            // Rewraps the failure as Result<Unit> so the original exception reaches the caller.
            Result.failure(result.exceptionOrNull() ?: Exception("Missing exception in the result."))
        }
    }

    // Removes the suggestion from the local list only; the remote side is informed separately.
    override suspend fun deleteSearchSuggestion(searchSuggestionId: SearchSuggestionId): Result<Unit> =
        withContext(defaultDispatcher) {
            // With several entries sharing an id, find picks the first and minus drops only that
            // one, so each call removes one entry.
            val existingElement = _searchSuggestions.value.find {
                it.id == searchSuggestionId
            }
            if (existingElement != null) {
                _searchSuggestions.value = _searchSuggestions.value.minus(
                    element = existingElement,
                )
                Result.success(Unit)
            } else {
                // An unknown id leaves the list unchanged.
                Result.failure(Exception("Item with $searchSuggestionId is not existed"))
            }
        }

    override suspend fun reportChosenSearchSuggestion(searchSuggestionId: SearchSuggestionId): Result<Unit> =
        withContext(defaultDispatcher) {
            // The remote result is returned unchanged.
            searchSuggestionRemoteDataSource.reportChosenSearchSuggestion(
                searchSuggestionId = searchSuggestionId.value,
            )
        }

    override suspend fun reportDeletedSearchSuggestion(searchSuggestionId: SearchSuggestionId): Result<Unit> =
        withContext(defaultDispatcher) {
            searchSuggestionRemoteDataSource.reportDeletedSearchSuggestion(
                searchSuggestionId = searchSuggestionId.value,
            )
        }
}
