package ch.tutti.li.profile.cache

import ch.tutti.api.models.shared.Item
import ch.tutti.li.profile.model.ItemsListing
import ch.tutti.listing.ListingCache

class ProfileAdsCache : ListingCache<ItemsListing, Item>() {
    override fun updateCache(list: ItemsListing) {
        // A null items list adds nothing to the cache.
        mCache.addAll(list.items ?: listOf())
        // The total is taken from the first page that reports a positive value; later pages never
        // overwrite it.
        if (mSearchTotal <= 0) {
            mSearchTotal = list.searchTotal
        }
        mNextPageToken = list.nextpagetoken

        // The parsed value is not kept; a malformed epoch time throws NumberFormatException
        list.epochTime.toLong()
    }

    override fun extractAdFromWrapper(item: Item): Item {
        return item
    }
}
