/*
 * Loads favorite listings from FavoritesApi and maps each response item to a ListingItem. It
 * delegates the NetworkRequest contract, which takes no input, to simpleNetworkRequest with the
 * given connection checker.
 */
package ch.tutti.favorites.data.datasources.remote

import ch.tutti.common.toListingItem
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

internal class FetchFavoritesNetworkRequest(
    private val api: FavoritesApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<List<CatalogItem.ListingItem>, Unit> by simpleNetworkRequest(
    {
        val response = api.getFavorites()

        /**
         * Unlike the ID request, a successful response with a null body counts as a failure here,
         * so the non-null assertion below is only reached with a body.
         */
        if (response.isSuccessful && response.body() != null) {
            val items = response.body()!!.items

            return@simpleNetworkRequest Result.success(items.map { it.toListingItem() })
        } else {
            return@simpleNetworkRequest Result.failure(Exception(response.errorBody().toString()))
        }
    },
    connectionChecker = connectionChecker,
)
