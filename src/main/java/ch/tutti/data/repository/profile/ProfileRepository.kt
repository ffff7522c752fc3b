/*
 * Profile access as a whole: a synchronous read of the cached profile, clearing it, remote loads,
 * device-token registration and logout. Network work is returned as Rx types.
 */
package ch.tutti.data.repository.profile

import ch.tutti.data.model.profile.Profile
import ch.tutti.data.model.profile.PublicProfile
import io.reactivex.Completable
import io.reactivex.Single

interface ProfileRepository {

    fun getProfile(): Profile

    fun clear()

    fun loadUserProfile(): Single<Profile>

    fun loadPublicProfile(profileId: String): Single<PublicProfile>

    fun registerDeviceToken(token: String, supportedTopics: List<String>): Completable

    fun logout(token: String?): Completable
}
