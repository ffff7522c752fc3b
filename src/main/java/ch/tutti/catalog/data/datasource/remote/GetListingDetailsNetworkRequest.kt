/*
 * Fetches one catalog listing's details with an Apollo GraphQL query and turns the response into a
 * Result. The class gets its NetworkRequest behaviour by delegating to whatever
 * simpleNetworkRequest builds from this request body and the connection checker. GraphQL errors
 * are checked first, a missing listing comes next, and the mapped item type is checked last.
 */
package ch.tutti.catalog.data.datasource.remote

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.catalog.GetListingDetailsQuery
import ch.tutti.catalog.data.datasource.remote.mappers.toListingItemDetails
import ch.tutti.common_domain.entities.listing.CatalogItemDetails
import ch.tutti.data.api.network.NotFoundException
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import com.apollographql.apollo3.ApolloClient

@StabilityInferred(parameters = 0)
internal class GetListingDetailsNetworkRequest(
    private val apolloClient: ApolloClient,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<CatalogItemDetails, GetListingDetailsParams> by simpleNetworkRequest(
    { params ->
        val response = apolloClient
            .query(query = GetListingDetailsQuery(itemId = params.itemId))
            .execute()

        val data = response.data

        /**
         * Errors are checked before data, so a response that carries both data and errors still
         * fails.
         */
        if (response.hasErrors()) {
            // Every error message is kept in one failure, for example two errors give
            // "first,second".
            val message = response.errors?.joinToString(separator = ",") { it.message }
            Result.failure(Throwable(message = message))
        } else if (data?.listing == null) {
            Result.failure(NotFoundException(Exception("Listing can't be found")))
        } else {
            val listingDetails = data.listing.toListingItemDetails()
            when (listingDetails) {
                is CatalogItemDetails.ListingItemDetails,
                is CatalogItemDetails.AggregatedItemDetails,
                -> Result.success(listingDetails)

                // An Unknown mapping becomes a failure, so a success holds only a
                // ListingItemDetails or an AggregatedItemDetails.
                CatalogItemDetails.Unknown -> Result.failure(
                    UnknownCatalogItemDetailsTypeException,
                )
            }
        }
    },
    connectionChecker = connectionChecker,
)
