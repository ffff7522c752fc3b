/*
 * Serves catalog listings by keeping the search state and paged results in the catalog cache,
 * fetching pages from the listings API, and sending changes as events through one publish subject.
 * search resets the cache and calls reload, which clears pagination and fetches the first page;
 * load fetches the next page using the cached page token. Each fetch adds an aggregated flag when
 * remote config asks for it, marks favourited items, and stores the result in the cache before any
 * event is sent. Favourite, phone number and removal changes edit cached items, and favourite and
 * removal changes also emit events.
 */
package ch.tutti.data.repository.catalog.listings

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.safeOnComplete
import ch.tutti.data.api.ListingsApi
import ch.tutti.data.api.response.ListingResult
import ch.tutti.data.cache.catalog.CatalogCache
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.model.ad.PhoneNumber
import ch.tutti.data.model.search.DistinctSearch
import ch.tutti.data.model.search.Search
import ch.tutti.data.repository.catalog.favorites.FavoritesRepository
import ch.tutti.data.repository.catalog.listings.event.ItemRemoved
import ch.tutti.data.repository.catalog.listings.event.ItemUpdated
import ch.tutti.data.repository.catalog.listings.event.ListingsEvent
import ch.tutti.data.repository.catalog.listings.event.SearchCreated
import ch.tutti.data.repository.catalog.listings.event.SearchUpdated
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

internal class ListingsDataSource(
    private val listingsApi: ListingsApi,
    private val cache: CatalogCache,
    private val favorites: FavoritesRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val schedulers: AppSchedulers
) : ListingsRepository {

    /**
     * The subject replays nothing, so subscribers only see events sent after they subscribe;
     * getListings makes up for this by prepending a snapshot.
     */
    private val subject: PublishSubject<ListingsEvent> = PublishSubject.create()

    /**
     * A request with the same parameters as the current search completes without a fetch, unless
     * it is a DistinctSearch, which always resets and reloads.
     */
    override fun search(request: Search): Completable =
        if (request.parameters == cache.state.currentSearch?.parameters && request !is DistinctSearch)
            Completable.complete()
        else {
            cache.resetSearch(request)
            reload()
        }

    override fun load(): Completable =
        cache.state.currentSearch?.run {
            syncFromRemote(getParametersWithPageToken(this))
                .doOnSuccess { subject.onNext(newSearchUpdatedEvent(it)) }
                .ignoreElement()
        } ?: Completable.error(IllegalStateException("Cannot load listings of an empty search."))

    override fun reload(): Completable =
        cache.state.currentSearch?.parameters?.let {
            // This runs when reload() is called, not when the Completable is subscribed. No page
            // token is added, so the fetch starts from the first page.
            cache.resetPagination()
            syncFromRemote(it).ignoreElement()
                .doOnComplete { subject.onNext(newSearchCreatedEvent()) }
        } ?: Completable.error(IllegalStateException("Cannot load listings of an empty search."))

    override fun getListings(): Flowable<ListingsEvent> =
        if (cache.getListings().isEmpty())
            /**
             * With an empty cache there is nothing to replay, so subscribers wait for the next
             * event.
             */
            subject.hide().toFlowable(BackpressureStrategy.BUFFER)
        else
            Flowable.concat(Flowable.just(newSearchCreatedEvent()), subject.hide().toFlowable(BackpressureStrategy.BUFFER))

    override fun getItem(id: ItemId): Maybe<Item> =
        if (id.value.isBlank()) {
            Maybe.error(IllegalArgumentException("ItemId cannot be null or empty"))
        } else {
            // Cached items are returned first; otherwise the details are fetched from the API, and
            // that result is not cached.
            cache.find(id)?.run { Maybe.just(this) } ?: listingsApi.details(id.value).toMaybe()
        }

    override fun addToFavourites(id: ItemId): Completable =
        Completable.fromCallable { setIsFavourite(id, true) }

    override fun removeFromFavourites(id: ItemId): Completable =
        Completable.fromCallable { setIsFavourite(id, false) }

    override fun getPhoneNumber(id: ItemId, phoneHash: String): Single<PhoneNumber> =
        listingsApi.phoneNumber(id.value, phoneHash)
            .doOnSuccess { setPhoneNumber(id, it) }

    override fun removeItem(id: ItemId): Completable =
        Completable.create { emitter ->
            cache.find(id)?.let {
                // An event is sent only when the item was found and the cache reports it removed;
                // the Completable completes in every case.
                if (cache.remove(id)) {
                    subject.onNext(
                        ItemRemoved(
                            it,
                            cache.getListings(),
                            cache.state.totalCount,
                            cache.state.currentSearch?.queryParameter ?: ""
                        )
                    )
                }
            }

            emitter.safeOnComplete()
        }

    private fun syncFromRemote(map: Map<String, String>): Single<ListingResult> {
        // The steps run in order: config, API call, favourite marking, caching. Cached items
        // therefore already carry favourite flags, and the inner chain is subscribed on the io
        // scheduler.
        return applyConfigurableParameters(map)
            .flatMap { updatedParams ->
                listingsApi.list(updatedParams)
                    .flatMap(::updateFavorites)
                    .doOnSuccess(::cacheResult)
                    .subscribeOn(schedulers.io)
            }
    }

    private fun applyConfigurableParameters(map: Map<String, String>): Single<Map<String, String>> {
        // The map is copied, so the caller's parameters stay unchanged; "aggregated" is set to "1"
        // only when the config says true.
        return remoteConfigRepository.showAggregatedContent()
            .map { shouldShowAggregateContent ->
                map.toMutableMap().apply {
                    if (shouldShowAggregateContent) {
                        set("aggregated", "1")
                    }
                }
            }
    }

    private fun cacheResult(result: ListingResult) =
        cache.add(result.items, result.gallery, result.totalCount, result.nextPageToken)

    /**
     * Applies the current favourite id set to both the result's items and its gallery.
     */
    private fun updateFavorites(result: ListingResult) =
        favorites.favoritedIds.map { favorites -> setFavorites(result, favorites) }

    private fun setFavorites(result: ListingResult, favorites: Set<ItemId>): ListingResult {
        val items = setFavorites(result.items, favorites)
        val gallery = setFavorites(result.gallery, favorites)

        return result.copy(items = items, gallery = gallery)
    }

    private fun setFavorites(list: List<Item>, favorites: Set<ItemId>): List<Item> =
        list.asSequence().map { updateFavoriteStatus(it, favorites) }.toList()

    private fun updateFavoriteStatus(item: Item, favorites: Set<ItemId>): Item =
        if (favorites.contains(item.id))
            /**
             * If update returns null, the item is kept unchanged.
             */
            item.update(true) ?: item
        else
            item

    private fun setIsFavourite(id: ItemId, favourite: Boolean) {
        // Nothing happens for items missing from the cache or when update returns null; only a
        // changed item is written back and announced.
        cache.find(id)?.run {
            update(favourite)?.let {
                cache.update(it)

                subject.onNext(
                    ItemUpdated(
                        it,
                        cache.state.totalCount,
                        cache.state.currentSearch?.queryParameter ?: ""
                    )
                )
            }
        }
    }

    private fun setPhoneNumber(id: ItemId, number: PhoneNumber) {
        // The number is stored only if the item is in the cached listings, and no event is sent.
        cache.getListings().firstOrNull { it.id == id }?.update(number)?.let { cache.update(it) }
    }

    private fun newSearchUpdatedEvent(result: ListingResult) =
        SearchUpdated(result.items, cache.state.totalCount, cache.state.currentSearch?.queryParameter ?: "")

    private fun newSearchCreatedEvent() =
        SearchCreated(cache.getListings(), cache.state.totalCount, cache.state.currentSearch?.queryParameter ?: "")

    private fun getParametersWithPageToken(search: Search): Map<String, String> =
        search.parameters.toMutableMap().apply { cache.state.nextPageToken?.let { put("nextpagetoken", it) } }
}
