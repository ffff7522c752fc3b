/*
 * Reads and changes the user's favorite items through the favorites API.
 */
package ch.tutti.data.repository.catalog.favorites

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.FavoritesApi
import ch.tutti.data.api.dto.FavoriteId
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId
import io.reactivex.Completable
import io.reactivex.Single

class FavoritesDataSource(
    private val api: FavoritesApi,
    private val schedulers: AppSchedulers
) : FavoritesRepository {

    override fun getFavorites(): Single<List<Item>> {
        return api.getFavorites()
            .subscribeOn(schedulers.io)
            .map { it.items }
    }

    override fun getFavoritedIds(): Single<Set<ItemId>> {
        return api.getFavoritedIds()
            .map {
                // Raw ids are wrapped as ItemId, and any duplicates collapse into the set.
                it.ids.map(::ItemId).toSet()
            }
            .onErrorReturnItem(emptySet())
            .subscribeOn(schedulers.io)
    }

    override fun add(id: ItemId): Completable {
        // Add and remove apply no subscribeOn, so the thread is whatever the caller subscribes on.
        return api.add(FavoriteId(id.value))
    }

    override fun remove(id: ItemId): Completable {
        return api.remove(id.value)
    }
}
