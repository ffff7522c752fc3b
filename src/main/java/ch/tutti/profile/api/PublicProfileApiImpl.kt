/*
 * Implements PublicProfileApi on top of TuttiApiNew. Each method sends a GET to an account JSON
 * endpoint, parses the reply into the given model class, and turns the result into an Observable.
 * firstOrError then makes each call a Single that emits the first item, or fails if the stream
 * completes empty.
 */
package ch.tutti.profile.api

import ch.tutti.api.TuttiApiNew
import ch.tutti.api.models.accounts.ProfileResponse
import ch.tutti.api.models.accounts.PublicProfileResponse
import ch.tutti.li.myads.model.MyItemsListing
import ch.tutti.model.FilterStates

import io.reactivex.Single

internal class PublicProfileApiImpl(private val api: TuttiApiNew) : PublicProfileApi {
    override fun getActiveAdsCount(): Single<Int> {
        return api.get("account/myitems_singletab.json", MyItemsListing::class.java)
            .param("state", FilterStates.FILTER_SEARCH_PARAM[1])
            .toObservable().map { it.searchTotal }.firstOrError()
    }

    override fun getPublicProfile(publicProfileId: String): Single<PublicProfileResponse> {
        return api.get("account/public_profile.json", PublicProfileResponse::class.java)
            .param("id", publicProfileId)
            .toObservable().firstOrError()
    }

    override fun getMyProfile(): Single<ProfileResponse> {
        return api.get("account/profile.json", ProfileResponse::class.java)
            .toObservable().firstOrError()
    }
}
