package ch.tutti.li.myads.api

import ch.tutti.api.models.shared.Message
import ch.tutti.li.myads.model.MyItemsListing
import io.reactivex.Single

/**
 * The own listings through the legacy client: one page of them, and the state changes.
 */
interface MyAdsApi {
    fun loadAds(nextPageToken: String, sortIndex: Int, filterIndex: Int): Single<MyItemsListing>
    fun activateItem(id: String): Single<Message>
    fun deactivateItem(id: String): Single<Message>
    fun renewItem(id: String): Single<Message>
    fun deleteItem(id: String): Single<Message>
}
