package ch.tutti.data.domain.profile

import ch.tutti.common_domain.entities.profile.PaywallCategory
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.core.extensions.mapOnFailure

/**
 * Fetches the logged-in user's paywall; failures go through the authentication error handler.
 */
class FetchMyPaywall(
    private val profileRepository: ProfileRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    suspend operator fun invoke(): Result<List<PaywallCategory>> =
        profileRepository.fetchMyPaywall().mapOnFailure(authenticationErrorHandler::handle)
}
