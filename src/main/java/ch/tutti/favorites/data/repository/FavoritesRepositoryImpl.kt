/*
 * Keeps favorite item ids in a state flow for observers, in step with remote favorites calls.
 * Fetches replace the ids on success and keep them on failure. Add and remove change the ids
 * before the remote call and undo the change if it fails; clearData empties them locally.
 */
package ch.tutti.favorites.data.repository

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.repositories.FavoritesRepository
import ch.tutti.favorites.data.datasources.remote.FavoritesRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class FavoritesRepositoryImpl(private val favoritesRemoteDataSource: FavoritesRemoteDataSource) :
    FavoritesRepository {
    /**
     * Starts empty, so observers see no favorites until a fetch succeeds or an add runs.
     */
    private val _favoritesIdsFlow = MutableStateFlow<List<ItemId>>(emptyList())
    override val favoritesIdsFlow: Flow<List<ItemId>> = _favoritesIdsFlow

    override suspend fun fetchFavorites(): Result<List<CatalogItem.ListingItem>> {
        val result = favoritesRemoteDataSource.fetchFavorites()
        if (result.isSuccess) {
            // Only the ids of the fetched listings are kept, and they replace the whole cached
            // list.
            val ids = result.getOrNull()?.map { it.id } ?: emptyList()
            _favoritesIdsFlow.value = ids
        }
        return result
    }

    override suspend fun fetchFavoritesIds(): Result<List<ItemId>> {
        val result = favoritesRemoteDataSource.fetchFavoritesIds()
        if (result.isSuccess) {
            val ids = result.getOrNull() ?: emptyList()
            _favoritesIdsFlow.value = ids
        }
        return result
    }

    override suspend fun addFavorite(id: String): Result<Unit> {
        // Edits a copy and assigns it back, so the flow gets a new value and emits it.
        val currentList = _favoritesIdsFlow.value.toMutableList()
        currentList.add(ItemId(id))
        _favoritesIdsFlow.value = currentList

        val result = favoritesRemoteDataSource.addFavorite(id)
        // Rollback if API fails
        if (result.isFailure) {
            // Works on the list as it is after the call, so changes made meanwhile survive; only
            // the first matching id goes, so [a, b, b] becomes [a, b].
            val rollbackList = _favoritesIdsFlow.value.toMutableList()
            rollbackList.remove(ItemId(id))
            _favoritesIdsFlow.value = rollbackList
        }
        return result
    }

    override suspend fun removeFavorite(id: String): Result<Unit> {
        val currentList = _favoritesIdsFlow.value.toMutableList()
        currentList.remove(ItemId(id))
        _favoritesIdsFlow.value = currentList

        val result = favoritesRemoteDataSource.removeFavorite(id)
        // Rollback if API fails
        if (result.isFailure) {
            // Re-adds the id at the end, so its earlier position is not restored.
            val rollbackList = _favoritesIdsFlow.value.toMutableList()
            rollbackList.add(ItemId(id))
            _favoritesIdsFlow.value = rollbackList
        }
        return result
    }

    override suspend fun clearData() {
        // Only the local ids are cleared; no remote call is made.
        _favoritesIdsFlow.value = emptyList()
    }
}
