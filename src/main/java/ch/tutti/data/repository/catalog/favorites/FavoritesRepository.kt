/*
 * Contract for listing favorite items, getting favorited ids, and adding or removing one item by
 * id.
 */
package ch.tutti.data.repository.catalog.favorites

import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId
import io.reactivex.Completable
import io.reactivex.Single

interface FavoritesRepository {
    fun getFavorites(): Single<List<Item>>
    fun getFavoritedIds(): Single<Set<ItemId>>
    fun add(id: ItemId): Completable
    fun remove(id: ItemId): Completable
}
