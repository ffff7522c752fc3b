/*
 * Declares one paged fetch of a listing, taking a page token plus sort and filter indices.
 */
package ch.tutti.li.profile.api

import ch.tutti.li.profile.model.ItemsListing

import io.reactivex.Single

interface ProfileAdsApi {
    fun loadAds(
        nextPageToken: String, sortParamIndex: Int, filterParamIndex: Int
    ): Single<ItemsListing>
}
