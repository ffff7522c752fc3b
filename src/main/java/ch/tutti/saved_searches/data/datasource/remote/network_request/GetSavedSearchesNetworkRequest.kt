/*
 * Fetches the current user's saved searches with an Apollo GraphQL query and wraps the outcome in
 * a Result. The class takes Unit as input and gets its NetworkRequest behaviour from
 * simpleNetworkRequest, which receives this query block and the connection checker.
 */
package ch.tutti.saved_searches.data.datasource.remote.network_request

import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.saved_searches.GetSavedSearchesQuery
import ch.tutti.saved_searches.data.datasource.remote.network_request.mappers.toSavedSearches
import com.apollographql.apollo3.ApolloClient

internal class GetSavedSearchesNetworkRequest(
    private val apolloClient: ApolloClient,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<List<SavedSearch>, Unit> by simpleNetworkRequest(
    {
        val queryResponse = apolloClient
            .query(
                query = GetSavedSearchesQuery(),
            ).execute()
        /**
         * If the data, the user or the list is missing at any level, the result is an empty list,
         * so missing data alone is not a failure.
         */
        val savedSearches = queryResponse.data?.me?.savedSearches?.toSavedSearches() ?: emptyList()
        /**
         * Any GraphQL error fails the whole call, and the list mapped above is then dropped.
         */
        if (queryResponse.hasErrors()) {
            Result.failure(Throwable(queryResponse.errors?.joinToString(",") { it.message }))
        } else {
            Result.success(savedSearches)
        }
    },
    connectionChecker,
)
