/*
 * Sends edited profile fields to the repository and, only if that succeeds, reloads the user
 * profile and passes it to the session tracker.
 */
package ch.tutti.edit_profile.domain.usecases

import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.trackers.SessionTracker
import ch.tutti.core.extensions.mapOnFailure
import ch.tutti.data.domain.profile.FetchUserProfile
import ch.tutti.edit_profile.domain.repository.EditProfileRepository

class UpdateProfile(
    private val editProfileRepository: EditProfileRepository,
    private val fetchUserProfile: FetchUserProfile,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
    private val sessionTracker: SessionTracker,
) {
    suspend operator fun invoke(params: Map<String, String>): Result<String> = editProfileRepository
        .updateProfile(params)
        .mapOnFailure { authenticationErrorHandler.handle(it) }
        .onSuccess { fetchUserProfile()
            .onSuccess { profile: Profile -> sessionTracker.sessionUpdated(profile) }
        }
}
