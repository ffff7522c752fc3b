/*
 * Loads profile ads page by page through the API and keeps them in a ProfileAdsCache. Each
 * successful result first updates the cache, which is cleared beforehand when the result is a
 * first page. The result is then mapped into an AdsResponse whose canLoadMore comes from the
 * updated cache.
 */
package ch.tutti.li.profile.repository

import ch.tutti.api.models.shared.Item
import ch.tutti.li.base.model.AdsResponse
import ch.tutti.li.base.repository.AdsRepositoryProvider
import ch.tutti.li.profile.api.ProfileAdsApi
import ch.tutti.li.profile.cache.ProfileAdsCache
import ch.tutti.li.profile.model.ItemsListing
import ch.tutti.listing.ListingCache

import io.reactivex.Single

class ProfileAdsRepositoryProvider(
    private val api: ProfileAdsApi, override val profileId: String
) : AdsRepositoryProvider<ItemsListing, Item>(), ProfileAdsRepository {

    override var cache: ListingCache<ItemsListing, Item> = initCache()

    // region - Init

    override fun initCache(): ListingCache<ItemsListing, Item> = ProfileAdsCache()

    // endregion

    // region - Network

    override fun getAdsFromRemote(): Single<AdsResponse<Item>> = api
        .loadAds(getNextPageToken(), filter.sortParamIndex, filter.filterParamIndex)
        .doOnSuccess {
            // updateCache appends items, so clearing first stops a new first page from being added
            // after older cached items.
            if (isFirstPageForIncomingData()) {
                resetCache()
            }
            cache.updateCache(it)
        }.map {
            // The response carries only this page's items, or an empty list when they are null.
            // hasNextPage is read after updateCache has stored this page's token.
            AdsResponse(
                it.items ?: listOf(),
                filter.sortParamIndex,
                filter.filterParamIndex,
                cache.hasNextPage(),
                it.searchTotal
            )
        }

    // endregion
}
