package ch.tutti.data.domain.profile

import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.common_domain.trackers.SessionTracker

/**
 * Logs out on the server (unregistering the device token last registered) and, on success,
 * clears the user's data on the device and ends the trackers' session.
 */
class LogoutUser(
    private val profileRepository: ProfileRepository,
    private val preferencesRepository: PreferencesRepository,
    private val clearUserData: ClearUserData,
    private val sessionTracker: SessionTracker,
) {
    suspend operator fun invoke(): Result<Unit> =
        profileRepository.logout(preferencesRepository.getLastRegisteredToken().takeIf { it.isNotEmpty() })
            .onSuccess { clearUserData(); sessionTracker.sessionEnded() }
}
