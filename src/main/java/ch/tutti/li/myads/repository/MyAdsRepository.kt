/*
 * Declares the MyItem operations added to AdsRepository: setting the state filter, remote
 * activate, deactivate, renew and delete calls, and cache edits that return an index or the
 * updated item.
 */
package ch.tutti.li.myads.repository

import ch.tutti.api.models.shared.Message
import ch.tutti.li.base.repository.AdsRepository
import ch.tutti.li.myads.model.MyItem
import io.reactivex.Maybe
import io.reactivex.Single

internal interface MyAdsRepository : AdsRepository<MyItem> {
    fun changeItemState(filterParamIndex: Int)
    /**
     * The result is the removed entry's cache index, or an empty Maybe when nothing matched.
     */
    fun removeItem(id: String): Maybe<Int>
    fun activateItem(id: String): Single<Message>
    fun deactivateItem(id: String): Single<Message>
    fun renewItem(id: String): Single<Message>
    fun deleteItem(id: String): Single<String>
    fun isInRequiredState(state: String): Boolean
    fun updateItemById(itemId: String, myItem: MyItem): Maybe<MyItem>
    fun updateItemStateById(itemId: String, newState: String): Maybe<MyItem>
}
