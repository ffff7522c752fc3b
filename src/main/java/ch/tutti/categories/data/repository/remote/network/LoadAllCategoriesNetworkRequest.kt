/*
 * Runs the categories GraphQL query through Apollo and wraps the outcome in a Result, passing the
 * connection checker to simpleNetworkRequest, which supplies the NetworkRequest implementation.
 */
package ch.tutti.categories.data.repository.remote.network

import ch.tutti.categories.CategoriesQuery
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Error

class LoadAllCategoriesNetworkRequest(
    private val connectionChecker: ConnectionChecker,
    private val apolloClient: ApolloClient,
) : NetworkRequest<List<Category>, kotlin.Unit> by simpleNetworkRequest(
    {
        val response = apolloClient.query(CategoriesQuery()).execute()

        val root = response.data?.categoriesRoot

        /**
         * Any GraphQL error fails the request, even if data arrived, and the error messages are
         * joined with commas; a missing root with no errors gives a Throwable with a null message.
         */
        if (response.hasErrors() || root == null) {
            Result.failure(Throwable(response.errors?.joinToString(",", transform = Error::message)))
        } else {
            Result.success(root.mapNotNull { it?.toEntityObject() })
        }
    },
    connectionChecker = connectionChecker,
)
