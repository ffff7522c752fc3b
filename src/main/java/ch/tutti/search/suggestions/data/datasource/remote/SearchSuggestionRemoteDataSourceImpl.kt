/*
 * Implements the remote suggestion source by wrapping each call's raw arguments in request types
 * and handing them to one of three injected network requests. Each call runs on the injected
 * dispatcher. The three methods are independent and share no state beyond those injected requests.
 * The Result each request returns is handed back without change.
 */
package ch.tutti.search.suggestions.data.datasource.remote

import ch.tutti.data.network.NetworkRequest
import ch.tutti.search.suggestions.data.network.request.GetSearchSuggestionsParams
import ch.tutti.search.suggestions.domain.entities.SearchQuery
import ch.tutti.search.suggestions.domain.entities.SearchSuggestion
import ch.tutti.search.suggestions.domain.entities.SearchSuggestionId
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO and can be replaced, so these suspend functions may be
 * called from any coroutine context.
 */
internal class SearchSuggestionRemoteDataSourceImpl(
    private val getSearchSuggestionsNetworkRequest: NetworkRequest<List<SearchSuggestion>, GetSearchSuggestionsParams>,
    private val reportChosenSuggestionsNetworkRequest: NetworkRequest<Unit, SearchSuggestionId>,
    private val reportDeletedSuggestionsNetworkRequest: NetworkRequest<Unit, SearchSuggestionId>,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : SearchSuggestionRemoteDataSource {

    override suspend fun getSearchSuggestions(
        searchQuery: String,
        uniqueUserIdentifier: UUID,
        limit: Int
    ): Result<List<SearchSuggestion>> = withContext(defaultDispatcher) {
        // For example, query "bike", a user id and limit 5 become
        // GetSearchSuggestionsParams(SearchQuery("bike"), id, 5).
        getSearchSuggestionsNetworkRequest.execute(
            GetSearchSuggestionsParams(
                SearchQuery(searchQuery),
                uniqueUserIdentifier,
                limit
            )
        )
    }

    override suspend fun reportChosenSearchSuggestion(searchSuggestionId: String): Result<Unit> =
        withContext(defaultDispatcher) {
            // Chosen and deleted reports differ only in which injected request receives the
            // wrapped id.
            reportChosenSuggestionsNetworkRequest.execute(
                SearchSuggestionId(searchSuggestionId)
            )
        }

    override suspend fun reportDeletedSearchSuggestion(searchSuggestionId: String): Result<Unit> =
        withContext(defaultDispatcher) {
            reportDeletedSuggestionsNetworkRequest.execute(
                SearchSuggestionId(searchSuggestionId)
            )
        }
}
