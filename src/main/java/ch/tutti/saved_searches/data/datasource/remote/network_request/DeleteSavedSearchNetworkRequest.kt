/*
 * Sends the delete mutation for one saved-search ID and maps the response to Result<Unit>, through
 * a simpleNetworkRequest delegate that also gets the connection checker.
 */
package ch.tutti.saved_searches.data.datasource.remote.network_request

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.SimpleNetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.saved_searches.DeleteSavedSearchMutation
import com.apollographql.apollo3.ApolloClient

class DeleteSavedSearchNetworkRequest(
    private val apolloClient: ApolloClient,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<Unit, DeleteSavedSearchParams> {
    private val delegate: SimpleNetworkRequest<Unit, DeleteSavedSearchParams> = simpleNetworkRequest({ params ->
        val apolloResponse = apolloClient.mutation(DeleteSavedSearchMutation(params.savedSearchID)).execute()
        val hasRequestFailed = apolloResponse.data?.savedSearchDelete?.success == false

        // Unlike create, no payload is checked: missing data or a null success flag still yields
        // success unless GraphQL errors are present.
        if (apolloResponse.hasErrors() || hasRequestFailed) {
            // A failure from success=false alone carries a null message.
            Result.failure(Throwable(apolloResponse.errors?.joinToString(",") { it.message }))
        } else {
            Result.success(Unit)
        }
    }, connectionChecker)

    override suspend fun execute(params: DeleteSavedSearchParams): Result<Unit> {
        return delegate.execute(params)
    }
}
