package ch.tutti.srp.ui

import ch.tutti.advertising.ad.DisplayableAd
import ch.tutti.advertising.placement.BannerPlacement
import ch.tutti.advertising.placement.NativePlacement
import ch.tutti.advertising.placement.Placement
import ch.tutti.advertising.placement.SearchPlacement
import ch.tutti.common_domain.entities.listing.CatalogItem

/**
 * Sealed so a `when` over feed items must cover every kind of entry.
 */
sealed class SearchResultFeedItem {
    data class ListingFeedItem(val listingItem: CatalogItem.ListingItem) : SearchResultFeedItem()

    data class GalleryListingsFeedItem(val listings: List<CatalogItem.GalleryItem>) : SearchResultFeedItem() {
        /**
         * Derived from every gallery item's id joined by "_", e.g. ids "a","b","c" give "a_b_c";
         * the same listings in the same order always give the same id, and an empty list gives an
         * empty id.
         */
        val id: String
            get() = listings.joinToString("_") { it.id.value }
    }

    data class SurveyFeedItem(val url: String) : SearchResultFeedItem()

    /**
     * Represents an ad feed item in the search result feed.
     *
     * This sealed class is a variant of `SearchResultFeedItem`, specifically designed to handle
     * different types of advertisements (e.g., banner, native, or search ads) that can be
     * displayed in the feed.
     *
     * Subclasses:
     * - `BannerAdFeedItem`: Represents a banner advertisement. It must include a `BannerPlacement`
     *   and may optionally include a `DisplayableAd` for displaying the actual ad.
     * - `NativeAdFeedItem`: Represents a native advertisement. It must include a `NativePlacement`
     *   and may optionally include a `DisplayableAd`.
     * - `SearchAdFeedItem`: Represents a search advertisement. It must include a `SearchPlacement`
     *   and may optionally include a `DisplayableAd`.
     */
    sealed class AdFeedItem : SearchResultFeedItem() {
        /**
         * Narrowed by each subclass to its own placement type, so a banner item can only carry a
         * BannerPlacement.
         */
        abstract val placement: Placement
        /**
         * Null until an ad is available; every subclass defaults it to null, so the item can be
         * created from the placement alone.
         */
        abstract val displayableAd: DisplayableAd?
        data class BannerAdFeedItem(
            override val placement: BannerPlacement,
            override val displayableAd: DisplayableAd? = null,
        ) : AdFeedItem()
        data class NativeAdFeedItem(
            override val placement: NativePlacement,
            override val displayableAd: DisplayableAd? = null,
        ) : AdFeedItem()

        data class SearchAdFeedItem(
            override val placement: SearchPlacement,
            override val displayableAd: DisplayableAd? = null,
        ) : AdFeedItem()
    }
}
