/*
 * Backs `ProfileRepository` with the remote `ProfileApi` and the in-memory `ProfileCache`. A
 * successful `loadUserProfile` writes the profile into the cache. `getProfile` reads the cache's
 * current state value, so it returns the last loaded profile until `clear` resets the cache.
 */
package ch.tutti.data.repository.profile

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.account.ProfileApi
import ch.tutti.data.api.dto.TokenSpecDTO
import ch.tutti.data.cache.ProfileCache
import ch.tutti.data.model.profile.Profile
import ch.tutti.data.model.profile.PublicProfile
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

class ProfileDataSource(
    private val profileApi: ProfileApi,
    private val profileCache: ProfileCache,
    private val schedulers: AppSchedulers,
) : ProfileRepository {

    private val profileFlow: Flow<Profile> = profileCache.profileStateFlow

    /**
     * This is a synchronous read of whatever value the cache's state flow holds right now; no
     * request is made.
     */
    override fun getProfile(): Profile = profileCache.profileStateFlow.value

    override fun loadUserProfile(): Single<Profile> {
        return profileApi.getProfile()
            .subscribeOn(schedulers.io)
            // store in memory
            .doOnSuccess { profileCache.set(it) }
    }

    override fun loadPublicProfile(profileId: String): Single<PublicProfile> {
        // The public profile is returned as is and is never written to the cache.
        return profileApi.getPublicProfile(profileId)
    }

    override fun clear() {
        profileCache.clear()
    }

    override fun registerDeviceToken(token: String, supportedTopics: List<String>): Completable {
        return profileApi.registerDeviceToken(TokenSpecDTO(token, supportedTopics))
            .subscribeOn(schedulers.io)
    }

    override fun logout(token: String?): Completable {
        return profileApi.logout(token)
            .onErrorComplete()
            .subscribeOn(schedulers.io)
    }
}
