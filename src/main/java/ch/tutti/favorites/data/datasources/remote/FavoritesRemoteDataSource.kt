/*
 * Defines how favorites are fetched, added and removed remotely, with each call returning a
 * Result.
 */
package ch.tutti.favorites.data.datasources.remote

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId

interface FavoritesRemoteDataSource {
    suspend fun fetchFavorites(): Result<List<CatalogItem.ListingItem>>

    /**
     * Returns only the favorited item ids, not the full listings.
     */
    suspend fun fetchFavoritesIds(): Result<List<ItemId>>

    suspend fun addFavorite(id: String): Result<Unit>

    suspend fun removeFavorite(id: String): Result<Unit>
}
