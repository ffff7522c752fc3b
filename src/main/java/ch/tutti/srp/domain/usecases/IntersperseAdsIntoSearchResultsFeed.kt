/*
 * Builds the search results feed with ads mixed in. It first checks whether the feed holds any
 * listing items and fetches placements with that flag. It then copies the feed and inserts banner,
 * native and search ads in that order, each at the offset and spacing from its remote banners
 * config entry. The work runs on the injected dispatcher, which is Default unless another is
 * passed. Because all three passes share one mutable list, later passes count ads placed by
 * earlier passes as feed items when applying their offsets.
 */
package ch.tutti.srp.domain.usecases

import kotlin.math.min
import ch.tutti.advertising.placement.BannerPlacement
import ch.tutti.advertising.placement.NativePlacement
import ch.tutti.advertising.placement.SearchPlacement
import ch.tutti.common_domain.entities.BannerType
import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.srp.ui.SearchResultFeedItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max

internal class IntersperseAdsIntoSearchResultsFeed(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val fetchListingsPlacements: FetchListingsPlacements,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) {

    suspend operator fun invoke(
        feedItems: List<SearchResultFeedItem>
    ): List<SearchResultFeedItem> = withContext(defaultDispatcher) {
        // Only listing and gallery listing items count as results; other feed item kinds leave the
        // flag true.
        val hasNoResults = feedItems.none {
            it is SearchResultFeedItem.GalleryListingsFeedItem || it is SearchResultFeedItem.ListingFeedItem
        }
        val placements = fetchListingsPlacements(hasNoResults)
        // With no placements the input list itself is returned, without copying.
        if (placements.isEmpty()) return@withContext feedItems

        val itemsWithAds = feedItems.toMutableList()
        val bannersConfig = remoteConfigRepository.getBannersConfig()

        // Intersperse banner ads in the feed
        val bannerPosition = bannersConfig?.config?.firstOrNull { it.type == BannerType.BANNER }
        // A missing BANNER entry or a negative offset skips banner ads; the native and search
        // passes below follow the same rule for their own types.
        if (bannerPosition != null && bannerPosition.offset >= 0) {
            val adFeedItems = placements
                .filterIsInstance<BannerPlacement>()
                .map { SearchResultFeedItem.AdFeedItem.BannerAdFeedItem(placement = it) }
            interspersePlacementsInFeed(
                feed = itemsWithAds,
                placements = adFeedItems,
                offset = bannerPosition.offset,
                delta = bannerPosition.delta,
            )
        }

        // Intersperse native ads in the feed
        val nativePosition = bannersConfig?.config?.firstOrNull { it.type == BannerType.NATIVE }
        if (nativePosition != null && nativePosition.offset >= 0) {
            val adFeedItems = placements
                .filterIsInstance<NativePlacement>()
                .map { SearchResultFeedItem.AdFeedItem.NativeAdFeedItem(placement = it) }
            interspersePlacementsInFeed(
                feed = itemsWithAds,
                placements = adFeedItems,
                offset = nativePosition.offset,
                delta = nativePosition.delta
            )
        }

        // Intersperse search ads in the feed
        val afsPosition = bannersConfig?.config?.firstOrNull { it.type == BannerType.AFS }
        if (afsPosition != null && afsPosition.offset >= 0) {
            val adFeedItems = placements
                .filterIsInstance<SearchPlacement>()
                .map { SearchResultFeedItem.AdFeedItem.SearchAdFeedItem(placement = it) }
            // Only this pass may put an ad into a feed with no items at all.
            interspersePlacementsInFeed(
                feed = itemsWithAds,
                placements = adFeedItems,
                offset = afsPosition.offset,
                delta = afsPosition.delta,
                addToEmptyFeed = true,
            )
        }

        itemsWithAds
    }
}

// Inserts the ads into the feed starting at the offset (or after the last ad of the same kind) and then
// every delta items, cycling through the ads; with delta < 1 a single ad is placed at the offset.
private inline fun <reified T : SearchResultFeedItem.AdFeedItem> interspersePlacementsInFeed(
    feed: MutableList<SearchResultFeedItem>,
    placements: List<T>,
    offset: Int,
    delta: Int,
    addToEmptyFeed: Boolean = false,
) {
    if (placements.isEmpty() || offset < 0) return
    // Only the first placement goes into an empty feed. Without the flag, an empty feed gets
    // nothing when delta >= 1, but the single-ad branch below still adds one at index 0.
    if (feed.isEmpty() && addToEmptyFeed) {
        feed.add(0, placements[0])
        return
    }
    if (delta >= 1) {
        // This is -1 when the feed holds no ad of this type, so the loop then starts at offset.
        val lastAdIndex = feed.indexOfLast { it is T }
        var placementIndex = 0
        // The range is fixed at the starting size, and each insert shifts later items right, so
        // ads land delta apart with delta - 1 items between. For example, offset 2 and delta 3 on
        // six listings insert at 2 and 5, giving L0 L1 A L2 L3 A L4 L5.
        for (index in max(lastAdIndex, offset) until feed.size step delta) {
            if (feed[index] !is T) {
                feed.add(index, placements[placementIndex])
            } else {
                // An existing ad of this type is kept. If it is found at index k > 0 in
                // placements, cycling resumes at k + 1; otherwise the index just advances.
                placements.indexOf(feed[index]).takeIf { it > 0 }?.let { placementIndex = it }
            }
            placementIndex = (placementIndex + 1) % placements.size
        }
    } else {
        // An offset past the end is clamped, so offset 10 on a four-item feed appends at index 4.
        val index = if (offset > feed.size) feed.size else offset
        if (feed.getOrNull(index) !is T) {
            feed.add(index, placements[0])
        }
    }
}

/**
 * Uses the same placement rules as the private helper, but expresses both cases as one index range
 * walked by a single loop.
 */
inline fun <reified AdType: SearchResultFeedItem.AdFeedItem> MutableList<SearchResultFeedItem>.insertAds(
    source: List<AdType>,
    firstItemIdx: Int,
    stepSize: Int,
    insertOnEmpty: Boolean = false,
) {
    if (source.isEmpty()) {
        return
    }

    if (firstItemIdx < 0) {
        return
    }

    if (isEmpty() && insertOnEmpty) {
        add(0, source[0])
        return
    }

    val startFromIdx = if (stepSize < 1) {
        // without a valid step only a single ad is placed
        val singleIdx = min(firstItemIdx, size)
        singleIdx..singleIdx
    } else {
        val findLastAdIdx = indexOfLast { it is AdType }
        max(findLastAdIdx, firstItemIdx)
            .until(size)
            .step(stepSize)
    }

    var sourceIdx = 0
    for (insertAtIdx in startFromIdx) {
        // getOrNull lets the single-ad range append when its index equals size.
        if (getOrNull(insertAtIdx) !is AdType) {
            add(insertAtIdx, source[sourceIdx])
        } else {
            source.indexOf(this[insertAtIdx]).takeIf { it > 0 }?.let {
                sourceIdx = it
            }
        }

        // roundup the sourceIdx when it reaches the source's size,
        // so it restarts from the beginning and we keep the feed balanced
        sourceIdx = (sourceIdx + 1) % source.size
    }
}
