/*
 * Declares the profile calls as RxJava Singles: a public profile by id, the signed-in user's own
 * profile, and an active-ads count.
 */
package ch.tutti.profile.api

import ch.tutti.api.models.accounts.ProfileResponse
import ch.tutti.api.models.accounts.PublicProfileResponse

import io.reactivex.Single

interface PublicProfileApi {
    fun getPublicProfile(publicProfileId: String): Single<PublicProfileResponse>
    fun getMyProfile(): Single<ProfileResponse>
    fun getActiveAdsCount(): Single<Int>
}
