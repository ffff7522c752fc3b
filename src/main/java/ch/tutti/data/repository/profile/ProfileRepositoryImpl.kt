/*
 * Forwards token registration, logout and profile, public-profile and paywall fetches to injected
 * network requests, and stores successful fetch results in three caches. The exposed flows and
 * nullable getters read from those same caches, so the data they show comes from earlier fetch
 * calls. clear() empties all three caches.
 */
package ch.tutti.data.repository.profile

import ch.tutti.common_domain.entities.profile.PaywallCategory
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.data.cache.PaywallCache
import ch.tutti.data.cache.ProfileCache
import ch.tutti.data.cache.PublicProfileCache
import ch.tutti.data.network.NetworkRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

internal class ProfileRepositoryImpl(
    registerTokenNetworkRequest: NetworkRequest<Unit, RegisterTokenParams>,
    fetchPublicProfileNetworkRequest: NetworkRequest<PublicProfile, String>,
    fetchUserProfileNetworkRequest: NetworkRequest<Profile, Unit>,
    logoutUserNetworkRequest: NetworkRequest<Unit, String?>,
    myPaywallNetworkRequest: NetworkRequest<List<PaywallCategory>, Unit>,
    private val profileCache: ProfileCache,
    private val paywallCache: PaywallCache,
    private val publicProfileCache: PublicProfileCache,
) : ProfileRepository {

    private val registerTokenNetworkRequest = registerTokenNetworkRequest
    private val fetchPublicProfileNetworkRequest = fetchPublicProfileNetworkRequest
    private val fetchUserProfileNetworkRequest = fetchUserProfileNetworkRequest
    private val logoutUserNetworkRequest = logoutUserNetworkRequest
    private val myPaywallNetworkRequest = myPaywallNetworkRequest

    /**
     * The token, which may be null, goes straight to the logout request, and no cache is touched
     * here; callers must call clear() separately to drop the cached data.
     */
    override suspend fun logout(token: String?): Result<Unit> {
        return logoutUserNetworkRequest.execute(token)
    }

    override suspend fun registerDeviceToken(
        token: String,
        supportedTopics: List<String>
    ): Result<Unit> {
        val params = RegisterTokenParams(token, supportedTopics)
        return registerTokenNetworkRequest.execute(params)
    }

    override val myPaywallFlow: Flow<List<PaywallCategory>> = paywallCache.paywallFlow

    override suspend fun fetchMyPaywall(): Result<List<PaywallCategory>> {
        // The cache is written only inside onSuccess, so a failed fetch leaves the previously
        // cached paywall in place and still returns the failure Result.
        return myPaywallNetworkRequest.execute(Unit).onSuccess { paywallCache.set(it) }
    }

    /**
     * filterNotNull hides null cache states from collectors, while the myProfile getter below can
     * still return null.
     */
    override val myProfileFlow = profileCache.profileFlow.filterNotNull()

    override val myProfile: Profile?
        get() = profileCache.profile

    override val myPublicProfileFlow = publicProfileCache.publicProfileFlow.filterNotNull()

    override val myPublicProfile: PublicProfile?
        get() = publicProfileCache.publicProfile

    override suspend fun fetchPublicProfile(profileId: String, isPersonal: Boolean): Result<PublicProfile> {
        // With isPersonal false, the fetched profile is only returned, and myPublicProfile keeps
        // whatever was cached before.
        return fetchPublicProfileNetworkRequest.execute(profileId).onSuccess {
            // Only the user's own public profile is cached
            if (isPersonal) publicProfileCache.set(it)
        }
    }

    override suspend fun fetchUserProfile(): Result<Profile> {
        return fetchUserProfileNetworkRequest.execute(Unit).onSuccess { profileCache.set(it) }
    }

    /**
     * Each cache is cleared in turn; a failure in an earlier clear skips the later ones.
     */
    override suspend fun clear() {
        profileCache.clear()
        paywallCache.clear()
        publicProfileCache.clear()
    }
}
