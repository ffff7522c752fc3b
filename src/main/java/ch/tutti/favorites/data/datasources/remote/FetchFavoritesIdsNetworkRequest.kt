/*
 * Fetches the IDs of favorited listings from FavoritesApi and wraps each raw value in ItemId. It
 * delegates the NetworkRequest contract, which takes no input, to simpleNetworkRequest.
 */
package ch.tutti.favorites.data.datasources.remote

import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

internal class FetchFavoritesIdsNetworkRequest(
    private val api: FavoritesApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<List<ItemId>, Unit> by simpleNetworkRequest(
    {
        val response = api.getFavoritedIds()

        if (response.isSuccessful) {
            val ids = response.body()?.ids

            // A successful response with no body or no ids list yields an empty list rather than a
            // failure.
            return@simpleNetworkRequest Result.success(ids?.map { ItemId(it) } ?: emptyList())
        } else {
            return@simpleNetworkRequest Result.failure(Exception(response.errorBody().toString()))
        }
    },
    connectionChecker = connectionChecker,
)
