package ch.tutti.data.domain.profile

import ch.tutti.common_domain.repositories.ClearableRepository
import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.common_domain.repositories.SessionRepository

/**
 * Drops everything kept for the logged-in user: the session, the cached profiles and paywall, and
 * the data of every repository registered as ClearableRepository.
 */
class ClearUserData(
    private val sessionRepository: SessionRepository,
    private val profileRepository: ProfileRepository,
    private val clearableRepositories: List<ClearableRepository>,
) {
    suspend operator fun invoke() {
        sessionRepository.clear()
        profileRepository.clear()
        clearableRepositories.forEach { it.clearData() }
    }
}
