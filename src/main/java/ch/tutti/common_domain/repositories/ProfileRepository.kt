/*
 * Declares access to the signed-in user's profile, public profile and paywall categories. Each is
 * offered as a nullable current value or a Flow. Suspending fetches return Result, and clear
 * suspends as well.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.profile.PaywallCategory
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.entities.profile.PublicProfile
import kotlinx.coroutines.flow.Flow

interface ProfileRepository {

    val myProfile: Profile?
    val myProfileFlow: Flow<Profile>

    val myPublicProfile: PublicProfile?
    val myPublicProfileFlow: Flow<PublicProfile>

    val myPaywallFlow: Flow<List<PaywallCategory>>

    suspend fun fetchUserProfile(): Result<Profile>
    /**
     * Pass isPersonal only when true; it defaults to false.
     */
    suspend fun fetchPublicProfile(profileId: String, isPersonal: Boolean = false): Result<PublicProfile>

    suspend fun fetchMyPaywall(): Result<List<PaywallCategory>>

    /**
     * Topics default to an empty list.
     */
    suspend fun registerDeviceToken(token: String, supportedTopics: List<String> = emptyList()): Result<Unit>
    suspend fun logout(token: String? = null): Result<Unit>

    suspend fun clear()
}
