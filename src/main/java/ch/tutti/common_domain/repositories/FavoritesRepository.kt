/*
 * Manages favourite listings on top of ClearableRepository with a flow of favourite ids, fetches
 * of full listing items or ids alone, and add and remove calls. The add and remove calls take a
 * plain String id, while the flow emits ItemId values.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import kotlinx.coroutines.flow.Flow

interface FavoritesRepository : ClearableRepository {
    val favoritesIdsFlow: Flow<List<ItemId>>
    suspend fun fetchFavorites(): Result<List<CatalogItem.ListingItem>>
    suspend fun fetchFavoritesIds(): Result<List<ItemId>>
    suspend fun addFavorite(id: String): Result<Unit>
    suspend fun removeFavorite(id: String): Result<Unit>
}
