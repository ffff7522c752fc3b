/*
 * Fills a ListingCache from MyItemsListing pages, appending each page's items and keeping the
 * latest page token.
 */
package ch.tutti.li.myads.cache

import ch.tutti.api.models.shared.Item
import ch.tutti.li.myads.model.MyItem
import ch.tutti.li.myads.model.MyItemsListing
import ch.tutti.listing.ListingCache

class MyAdsCache : ListingCache<MyItemsListing, MyItem>() {

    override fun updateCache(list: MyItemsListing) {
        mCache.addAll(list.items ?: emptyList())
        // Once a positive total is stored, later pages do not overwrite it.
        if (mSearchTotal <= 0) {
            mSearchTotal = list.searchTotal
        }
        mNextPageToken = list.nextpagetoken
        // fails on a malformed epoch time
        list.epochTime.toLong()
    }

    override fun extractAdFromWrapper(item: MyItem): Item {
        return item.item
    }
}
