package ch.tutti.data.domain.profile

import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.common_domain.repositories.ProfileRepository

/**
 * Fetches a public profile; isPersonal marks the user's own one, which the repository caches.
 */
class FetchPublicProfile(
    private val profileRepository: ProfileRepository,
) {
    suspend operator fun invoke(profileId: String, isPersonal: Boolean = false): Result<PublicProfile> =
        profileRepository.fetchPublicProfile(profileId, isPersonal)
}
