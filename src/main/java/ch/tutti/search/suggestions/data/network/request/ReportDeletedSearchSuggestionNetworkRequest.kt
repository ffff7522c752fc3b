/*
 * Sends the report-deleted search suggestion mutation through Apollo and turns the response into a
 * Kotlin Result. The NetworkRequest contract is delegated to simpleNetworkRequest, which also
 * receives the connection checker.
 */
package ch.tutti.search.suggestions.data.network.request

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.search.suggestion.ReportDeletedSearchSuggestionMutation
import ch.tutti.search.suggestions.domain.entities.SearchSuggestionId
import com.apollographql.apollo3.ApolloClient

class ReportDeletedSearchSuggestionNetworkRequest(
    private val connectionChecker: ConnectionChecker,
    private val apolloClient: ApolloClient,
) : NetworkRequest<Unit, SearchSuggestionId> by simpleNetworkRequest(
    { searchSuggestionId: SearchSuggestionId ->
        val response = apolloClient.mutation(
            ReportDeletedSearchSuggestionMutation(
                id = searchSuggestionId.value,
            )
        ).execute()

        /**
         * Success needs three things: data is present, the success flag is not explicitly false,
         * and there are no GraphQL errors. A null success flag still counts as success.
         */
        if (response.data != null && response.data?.searchSuggestionDelete?.success != false && !response.hasErrors()) {
            Result.success(Unit)
        } else {
            // The failure message joins all GraphQL error messages with commas. If the error list
            // is null, for example when data is missing without errors, the message is null.
            Result.failure(
                Throwable(
                    response.errors?.joinToString(
                        separator = ",",
                        transform = { it.message },
                    )
                )
            )
        }
    },
    connectionChecker,
)
