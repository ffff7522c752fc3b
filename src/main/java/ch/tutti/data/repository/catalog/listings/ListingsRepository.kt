/*
 * Declares how callers search, page and watch catalog listings and how they read or change single
 * items, with every result returned as an RxJava type.
 */
package ch.tutti.data.repository.catalog.listings

import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.model.ad.PhoneNumber
import ch.tutti.data.model.search.Search
import ch.tutti.data.repository.catalog.listings.event.ListingsEvent
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

interface ListingsRepository {
    fun search(request: Search): Completable

    fun load(): Completable

    fun reload(): Completable

    /**
     * Streams events as searches load and as items change or are removed.
     */
    fun getListings(): Flowable<ListingsEvent>

    fun getItem(id: ItemId): Maybe<Item>

    fun addToFavourites(id: ItemId): Completable

    fun removeFromFavourites(id: ItemId): Completable

    fun getPhoneNumber(id: ItemId, phoneHash: String): Single<PhoneNumber>

    fun removeItem(id: ItemId) : Completable
}
