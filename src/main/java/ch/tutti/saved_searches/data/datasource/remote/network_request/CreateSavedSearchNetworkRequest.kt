/*
 * Sends the create-saved-search mutation built from a token and turns the Apollo response into a
 * Result. The work lives in a delegate built by simpleNetworkRequest with the connection checker,
 * and execute only forwards to it.
 */
package ch.tutti.saved_searches.data.datasource.remote.network_request

import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.SimpleNetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.graphql_tutti.type.SavedSearchCreateInput
import ch.tutti.saved_searches.CreateSavedSearchMutation
import ch.tutti.saved_searches.data.datasource.remote.network_request.mappers.toSavedSearch
import com.apollographql.apollo3.ApolloClient

class CreateSavedSearchNetworkRequest(
    private val apolloClient: ApolloClient,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<SavedSearch, CreateSavedSearchParams> {
    private val delegate: SimpleNetworkRequest<SavedSearch, CreateSavedSearchParams> = simpleNetworkRequest({ createSavedSearchParams ->
        val savedSearchInputMutation = SavedSearchCreateInput(
            token = createSavedSearchParams.token
        )
        val apolloResponse = apolloClient.mutation(CreateSavedSearchMutation(savedSearchInputMutation)).execute()
        // Only an explicit false counts here; a missing data block or null flag leaves this false,
        // and the null savedSearch check below covers a missing result.
        val hasRequestFailed = apolloResponse.data?.savedSearchCreate?.success == false
        val savedSearch = apolloResponse.data?.savedSearchCreate?.result?.savedSearchFields?.toSavedSearch()

        if (apolloResponse.hasErrors() || hasRequestFailed || savedSearch == null) {
            // Joins all GraphQL error messages with commas; if failure came only from
            // success=false or a null mapping, errors is null and so is the message.
            Result.failure(Throwable(apolloResponse.errors?.joinToString(",") { it.message }))
        } else {
            Result.success(savedSearch)
        }
    }, connectionChecker)

    override suspend fun execute(params: CreateSavedSearchParams): Result<SavedSearch> {
        return delegate.execute(params)
    }
}
