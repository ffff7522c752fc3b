/*
 * Gives the repository's current-user profile either as a Flow to observe or as a one-off nullable
 * read.
 */
package ch.tutti.common_domain.usecases.profile

import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.repositories.ProfileRepository
import kotlinx.coroutines.flow.Flow

class GetCurrentUserProfile(
    private val profileRepository: ProfileRepository,
) {

    fun profileFlow(): Flow<Profile?> = profileRepository.myProfileFlow

    fun profile(): Profile? = profileRepository.myProfile
}
