/*
 * Reports a chosen search suggestion by its id through a GraphQL mutation, giving Unit on success
 * and a failed Result otherwise. The NetworkRequest behaviour comes from simpleNetworkRequest
 * together with the connection checker.
 */
package ch.tutti.search.suggestions.data.network.request

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.search.suggestion.ReportChosenSearchSuggestionMutation
import ch.tutti.search.suggestions.domain.entities.SearchSuggestionId
import com.apollographql.apollo3.ApolloClient

class ReportChosenSearchSuggestionNetworkRequest(
    private val connectionChecker: ConnectionChecker,
    private val apolloClient: ApolloClient
) : NetworkRequest<Unit, SearchSuggestionId> by simpleNetworkRequest(
    { id ->
        val response = apolloClient
            .mutation(
                ReportChosenSearchSuggestionMutation(
                    id = id.value
                )
            )
            .execute()

        when {
            // Fails on missing data, an explicit success of false, or any error. A null
            // searchSuggestionClick or success flag is not treated as failure.
            response.data == null ||
                response.data?.searchSuggestionClick?.success == false ||
                response.hasErrors() -> {
                // When there are no errors, the message is null.
                Result.failure(Throwable(response.errors?.joinToString(",") { it.message }))
            }

            else -> {
                Result.success(Unit)
            }
        }
    },
    connectionChecker
)
