package ch.tutti.data.domain.profile

import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.core.extensions.mapOnFailure

/**
 * Fetches the logged-in user's profile; failures go through the authentication error handler.
 */
class FetchUserProfile(
    private val profileRepository: ProfileRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    suspend operator fun invoke(): Result<Profile> =
        profileRepository.fetchUserProfile().mapOnFailure(authenticationErrorHandler::handle)
}
