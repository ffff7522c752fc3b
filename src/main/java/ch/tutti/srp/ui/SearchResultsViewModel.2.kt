package ch.tutti.srp.ui

import ch.tutti.advertising.ad.DisplayableAd
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.survey.Survey
import ch.tutti.srp.ui.SearchResultFeedItem.AdFeedItem
import ch.tutti.srp.ui.SearchResultFeedItem.AdFeedItem.BannerAdFeedItem
import ch.tutti.srp.ui.SearchResultFeedItem.AdFeedItem.NativeAdFeedItem
import ch.tutti.srp.ui.SearchResultFeedItem.AdFeedItem.SearchAdFeedItem

/**
 * Gallery items are collapsed into a single leading feed item ahead of the listings, so the
 * input's relative order between the two kinds is not kept. An empty input gives an empty list.
 */
internal fun List<CatalogItem>.toFeedItems(): List<SearchResultFeedItem> {
    val listings = filterIsInstance<CatalogItem.ListingItem>()
    val gallery = filterIsInstance<CatalogItem.GalleryItem>()
    val items = mutableListOf<SearchResultFeedItem>()
    if (gallery.isNotEmpty()) {
        items.add(SearchResultFeedItem.GalleryListingsFeedItem(gallery))
    }
    if (listings.isNotEmpty()) {
        items.addAll(listings.map { SearchResultFeedItem.ListingFeedItem(it) })
    }
    return items
}

/**
 * If items is null the state is returned with items still null.
 */
internal fun FeedSectionState.withDisplayableAds(cachedAds: Map<CacheIdentifier, DisplayableAd?>): FeedSectionState {
    val banners = items?.filterIsInstance<BannerAdFeedItem>() ?: emptyList()
    val natives = items?.filterIsInstance<NativeAdFeedItem>() ?: emptyList()
    val searches = items?.filterIsInstance<SearchAdFeedItem>() ?: emptyList()

    // Ads without content are filled from the cache, keyed by ad unit and position among ads of the same kind
    val adaptedItems = items?.map { item ->
        if (item is AdFeedItem && item.displayableAd == null) {
            when (item) {
                is BannerAdFeedItem -> {
                    // The position is counted only among banners, so the first banner is 0 even
                    // when natives come before it. A key missing from the cache leaves the ad
                    // empty.
                    val key = CacheIdentifier(item.placement.adUnitId, banners.indexOf(item))
                    item.copy(displayableAd = cachedAds[key])
                }
                is NativeAdFeedItem -> {
                    val key = CacheIdentifier(item.placement.adUnitId, natives.indexOf(item))
                    item.copy(displayableAd = cachedAds[key])
                }
                is SearchAdFeedItem -> {
                    val key = CacheIdentifier(item.placement.adUnitId, searches.indexOf(item))
                    item.copy(displayableAd = cachedAds[key])
                }
            }
        } else item
    }

    return this.copy(items = adaptedItems)
}

internal fun List<SearchResultFeedItem>.withSurveyBanner(survey: Survey): List<SearchResultFeedItem> {
    // Six or fewer items get no survey banner, so the insert at index 5 always has at least one
    // item after it.
    if (this.size <= 6) return this

    val mutableList = this.toMutableList()
    val index = 5

    // With 7 items the survey becomes the sixth entry and the list grows to 8.
    mutableList.add(index, SearchResultFeedItem.SurveyFeedItem(survey.url))
    return mutableList
}
