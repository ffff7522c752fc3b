/*
 * Wraps four injected network requests as the favorites remote data source, switching each call
 * onto the given dispatcher before executing it. The two fetches pass Unit as their input, while
 * add and remove wrap the string id in a FavoriteId.
 */
package ch.tutti.favorites.data.datasources.remote

import ch.tutti.common_domain.entities.favorites.FavoriteId
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.data.network.NetworkRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO, and any other dispatcher passed in runs all four
 * requests instead.
 */
class FavoritesRemoteDataSourceImpl(
    private val fetchFavoritesNetworkRequest: NetworkRequest<
        List<CatalogItem.ListingItem>,
        Unit,
    >,
    private val fetchFavoritesIdsNetworkRequest: NetworkRequest<
        List<ItemId>,
        Unit,
    >,
    private val addFavoriteNetworkRequest: NetworkRequest<
        Unit,
        FavoriteId,
    >,
    private val removeFavoriteNetworkRequest: NetworkRequest<
        Unit,
        FavoriteId,
    >,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : FavoritesRemoteDataSource {
    /**
     * The return type is inferred from execute, so it follows the request's first type parameter.
     */
    override suspend fun fetchFavorites() = withContext(coroutineDispatcher) {
        fetchFavoritesNetworkRequest.execute(Unit)
    }

    override suspend fun fetchFavoritesIds() = withContext(coroutineDispatcher) {
        fetchFavoritesIdsNetworkRequest.execute(Unit)
    }

    /**
     * The id goes into FavoriteId.itemId exactly as given, with no checks here.
     */
    override suspend fun addFavorite(id: String) = withContext(coroutineDispatcher) {
        addFavoriteNetworkRequest.execute(FavoriteId(itemId = id))
    }

    /**
     * Builds the same FavoriteId shape as addFavorite, so one id value serves both calls.
     */
    override suspend fun removeFavorite(id: String) = withContext(coroutineDispatcher) {
        removeFavoriteNetworkRequest.execute(FavoriteId(itemId = id))
    }
}
