/*
 * Wraps the account item endpoints of TuttiApiNew as RxJava Singles. One paged GET loads the
 * user's items, and four POSTs show, hide, prolong or delete an item by id. Each call is turned
 * into an Observable, and its first emission becomes the Single's value; an empty stream ends the
 * Single with an error.
 */
package ch.tutti.li.myads.api

import ch.tutti.api.TuttiApiNew
import ch.tutti.api.models.shared.Message
import ch.tutti.li.myads.model.MyItemsListing
import ch.tutti.model.FilterStates
import ch.tutti.util.InputFieldsUtils

import io.reactivex.Single

class MyAdsApiProvider(private val api: TuttiApiNew) : MyAdsApi {

    override fun loadAds(nextPageToken: String, sortIndex: Int, filterIndex: Int): Single<MyItemsListing> {
        val call = api.get("account/myitems_singletab.json", MyItemsListing::class.java)
                .param(InputFieldsUtils.PARAM_NEXTPAGETOKEN, nextPageToken)
        // Zero and negative indexes add no sort parameter. A positive index sends the entry at
        // that position of SORT_SEARCH_PARAM, so index 2 sends its third entry.
        if (sortIndex > 0){
            call.param(InputFieldsUtils.PARAM_SORT, FilterStates.SORT_SEARCH_PARAM.get(sortIndex))
        }
        // The state parameter follows the same rule, using FILTER_SEARCH_PARAM.
        if (filterIndex > 0){
            call.param(InputFieldsUtils.PARAM_STATE, FilterStates.FILTER_SEARCH_PARAM.get(filterIndex))
        }
        return call.toObservable().firstOrError()
    }

    override fun activateItem(id: String): Single<Message> {
        return api.post("account/myitems/show.json", Message::class.java)
                .param(InputFieldsUtils.TAG_ID, id)
                .toObservable().firstOrError()
    }

    override fun deactivateItem(id : String): Single<Message> {
        return api.post("account/myitems/hide.json", Message::class.java)
                .param(InputFieldsUtils.TAG_ID, id)
                .toObservable().firstOrError()
    }

    override fun renewItem(id: String): Single<Message> {
        return api.post("account/myitems/prolong.json", Message::class.java)
                .param(InputFieldsUtils.TAG_ID, id)
                .toObservable().firstOrError()
    }

    override fun deleteItem(id: String): Single<Message> {
        return api.post("account/myitems/delete.json", Message::class.java)
                .param(InputFieldsUtils.TAG_ID, id)
                .toObservable().firstOrError()
    }
}
