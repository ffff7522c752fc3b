/*
 * Fetches search suggestions over GraphQL and maps them to domain entities wrapped in a Result.
 * The query is built from GetSearchSuggestionsParams and executed through the injected client. The
 * NetworkRequest interface is delegated to what simpleNetworkRequest returns for this lambda and
 * the connection checker.
 */
package ch.tutti.search.suggestions.data.network.request

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.search.suggestion.GetSearchSuggestionsQuery
import ch.tutti.search.suggestions.data.network.request.mappers.toSearchSuggestions
import ch.tutti.search.suggestions.domain.entities.SearchSuggestion
import com.apollographql.apollo3.ApolloClient

class GetSearchSuggestionsNetworkRequest(
    private val connectionChecker: ConnectionChecker,
    private val apolloClient: ApolloClient
) : NetworkRequest<List<SearchSuggestion>, GetSearchSuggestionsParams> by simpleNetworkRequest(
    { params ->
        val response = apolloClient
            .query(
                GetSearchSuggestionsQuery(
                    query = params.searchQuery.value,
                    userIdentifier = params.uniqueUserIdentifier.toString(),
                    first = params.limit
                )
            )
            .execute()

        val searchSuggestions = response.data?.searchSuggestions
        /**
         * Missing data or any GraphQL error counts as failure, even if suggestions also arrived.
         */
        if (searchSuggestions == null || response.hasErrors()) {
            // Error messages are joined with commas; with no errors the Throwable's message is
            // null.
            Result.failure(Throwable(response.errors?.joinToString(",") { it.message }))
        } else {
            // A null group list gives an empty list, not a failure.
            Result.success(searchSuggestions.suggestionGroups?.toSearchSuggestions() ?: emptyList())
        }
    },
    connectionChecker
)
