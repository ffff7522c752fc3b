/*
 * Fetches one page of a profile's public items from account/public_items.json. Each request sends
 * the profile id and the page token, and adds a sort value only when a nonzero sort index is
 * given.
 */
package ch.tutti.li.profile.api

import ch.tutti.api.TuttiApiNew
import ch.tutti.li.profile.model.ItemsListing
import ch.tutti.model.FilterStates
import ch.tutti.util.InputFieldsUtils

import io.reactivex.Single

class ProfileAdsApiProvider(
    private val api: TuttiApiNew, private val profileId: String
) : ProfileAdsApi {

    override fun loadAds(
        nextPageToken: String, sortParamIndex: Int, filterParamIndex: Int
    ): Single<ItemsListing> {
        val request = api.get("account/public_items.json", ItemsListing::class.java)
            .param("id", profileId)
            .param(InputFieldsUtils.PARAM_NEXTPAGETOKEN, nextPageToken)
        // Index 0 sends no sort parameter; index 2, for example, sends the entry at position 2 of
        // FilterStates.SORT_SEARCH_PARAM.
        if (sortParamIndex > 0) {
            request.param(InputFieldsUtils.PARAM_SORT, FilterStates.SORT_SEARCH_PARAM[sortParamIndex])
        }
        // Only the first emission is kept; if the stream completes without emitting, the Single
        // fails instead.
        return request.toObservable().firstOrError()
    }
}
