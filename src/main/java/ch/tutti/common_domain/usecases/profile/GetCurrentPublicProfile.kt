/*
 * Gives the repository's current-user public profile either as a Flow to observe or as a one-off
 * nullable read.
 */
package ch.tutti.common_domain.usecases.profile

import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.common_domain.repositories.ProfileRepository
import kotlinx.coroutines.flow.Flow

class GetCurrentPublicProfile(
    private val profileRepository: ProfileRepository,
) {

    fun publicProfileFlow(): Flow<PublicProfile?> = profileRepository.myPublicProfileFlow

    fun publicProfile(): PublicProfile? = profileRepository.myPublicProfile
}
