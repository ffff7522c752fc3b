/*
 * Marks one saved search as read with an Apollo GraphQL mutation built from the ID in the params.
 * It returns Unit on success and delegates to simpleNetworkRequest together with the connection
 * checker.
 */
package ch.tutti.saved_searches.data.datasource.remote.network_request

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.saved_searches.MarkReadSavedSearchMutation
import com.apollographql.apollo3.ApolloClient

internal class MarkReadSavedSearchNetworkRequest(
    private val apolloClient: ApolloClient,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<Unit, MarkReadSavedSearchParams> by simpleNetworkRequest(
    { markAsReadParams ->
        val queryResponse = apolloClient
            .mutation(
                mutation = MarkReadSavedSearchMutation(markAsReadParams.savedSearchID),
            ).execute()

        /**
         * This is true only when the server explicitly returns success false. Missing data or a
         * null flag leaves it false.
         */
        val hasSuccess = queryResponse.data?.savedSearchMarkAsRead?.success == false
        if (queryResponse.hasErrors() || hasSuccess) {
            // If only the flag failed, errors can be null, and the Throwable then has a null
            // message.
            Result.failure(Throwable(queryResponse.errors?.joinToString(",") { it.message }))
        } else {
            Result.success(Unit)
        }
    },
    connectionChecker,
)
