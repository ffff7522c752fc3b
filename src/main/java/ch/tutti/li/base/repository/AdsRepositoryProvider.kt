/*
 * Serves listing pages from a ListingCache before falling back to the remote source that
 * subclasses supply, and keeps the sort and filter indexes that go into each response. Subclasses
 * provide cache, initCache and getAdsFromRemote. A refresh invalidates the cache so that the load
 * goes remote, and resetCache swaps in a fresh cache from initCache.
 */
package ch.tutti.li.base.repository

import ch.tutti.li.base.model.AdsResponse
import ch.tutti.listing.ListingCache
import ch.tutti.model.FilterStates

import io.reactivex.Single

abstract class AdsRepositoryProvider<LIST, ITEM> : AdsRepository<ITEM> {

    protected abstract var cache: ListingCache<LIST, ITEM>

    var filter: FilterStates = FilterStates()
        private set

    abstract fun initCache(): ListingCache<LIST, ITEM>

    override fun loadData(isRefreshEvent: Boolean): Single<AdsResponse<ITEM>> {
        // Without a refresh, the cached response is used when it has ads and the remote one
        // otherwise; if both are empty, firstOrError fails the Single.
        return if (isRefreshEvent) {
            //don't return empty cache so skeleton/load is displayed
            cache.invalidate()
            getAdsFromRemote()
        } else {
            //get ads from cache first, fall back to remote
            //but only when the cache is actually filled (could be invalidated)
            Single.concat(getAdsFromCache(), getAdsFromRemote())
                .filter { it.ads.isNotEmpty() }
                .firstOrError()
        }
    }

    fun getNextPageToken(): String {
        return cache.nextPageToken ?: ""
    }

    fun isFirstPageForIncomingData() = !cache.isValid() || cache.isEmpty()

    open fun getAdsFromCache(): Single<AdsResponse<ITEM>> {
        return Single.just(cache.cachedData)
                .map {
                    // The map ignores its input and reads the cache again at subscription, adding
                    // the current sort and filter indexes.
                    AdsResponse(cache.cachedData,
                                filter.sortParamIndex,
                                filter.filterParamIndex,
                                cache.hasNextPage(),
                                cache.searchTotal)
                }
    }

    override fun changeSort(sortParamIndex: Int) {
        filter.sortParamIndex = sortParamIndex
    }

    override fun resetFilter() {
        filter = FilterStates()
    }

    override fun resetCache() {
        cache = initCache()
    }
}
