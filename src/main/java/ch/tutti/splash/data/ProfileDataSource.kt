/*
 * Loads the account profile through the legacy API and stores it in a ProfileCache. The same cache
 * takes local map updates and serves every read. A fetch can also identify the user to the segment
 * manager, and initProfile is a fetch with identification turned on.
 */
package ch.tutti.splash.data

import ch.tutti.api.LegacyApiProvider
import ch.tutti.api.models.accounts.ProfileResponse
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.repository.profile.LegacyProfileData
import ch.tutti.segment.SegmentManager

import io.reactivex.Completable

import java.io.Serializable

class ProfileDataSource(
    private val legacyApiProvider: LegacyApiProvider,
    private val segmentManager: SegmentManager,
    private val cache: ProfileCache,
    private val schedulers: AppSchedulers
) : ProfileData, LegacyProfileData {

    /**
     * onErrorComplete turns any request or parsing error into completion, so callers never see a
     * failure, and on failure the cache keeps its previous contents.
     */
    override fun fetchProfile(identifyUser: Boolean): Completable {
        val url = "account/profile.json"
        return legacyApiProvider.api
            .get(url, ProfileResponse::class.java)
            .toObservable()
            .subscribeOn(schedulers.io)
            .singleOrError()
            .doOnSuccess { response ->
                cache.save(update = response)

                // Identification runs only after the cache save, using the same response.
                if (identifyUser) {
                    segmentManager.identifyUser(response)
                }
            }
            .ignoreElement()
            .onErrorComplete()
    }

    override fun update(update: Map<String, Serializable>) {
        cache.save(update = update)
    }

    override fun getProfile(): Map<String, Serializable> {
        return cache.get()
    }

    override fun initProfile(): Completable {
        return fetchProfile(identifyUser = true)
    }
}
