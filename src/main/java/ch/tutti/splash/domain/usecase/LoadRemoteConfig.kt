/*
 * Loads remote config, forcing a refresh only when the app version code stored in preferences
 * differs from the current one and doing a plain fetch otherwise. The refresh path saves the
 * current version code after a success, so later calls on the same version take the fetch branch.
 * Every outcome is logged and returned as a Result; a failed refresh is logged once in
 * refreshRemoteConfig and again in invoke.
 */
package ch.tutti.splash.domain.usecase

import ch.tutti.common_domain.repositories.AppVersionRepository
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.core.logging.createLogger
import org.slf4j.Logger

/**
 * This class is responsible for refreshing remote config once per app version and fetching it otherwise.
 */
class LoadRemoteConfig(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val preferencesRepository: PreferencesRepository,
    private val appVersionRepository: AppVersionRepository,
) {
    private val logger: Logger = createLogger()

    suspend operator fun invoke(): Result<Unit> {
        val result =
            if (checkForRemoteConfigAlreadyRefreshed()) {
                remoteConfigRepository.fetchRemoteConfig()
            } else {
                refreshRemoteConfig()
            }

        when {
            result.isSuccess -> logger.debug("Remote config fetched")
            else -> logger.error("Error fetching remote config", result.exceptionOrNull())
        }

        return result
    }

    /**
     * Checks for remote config refresh
     * @return true if remote config was already refreshed, false otherwise
     */
    private fun checkForRemoteConfigAlreadyRefreshed(): Boolean {
        val lastRemoteConfigRefreshAppVersionCode =
            preferencesRepository.getLastRemoteConfigRefreshAppVersionCode()
        // Example: current version code 120 with stored 119 gives false, so invoke refreshes; once
        // 120 is saved, later calls return true and only fetch.
        return appVersionRepository.currentAppVersionCode() == lastRemoteConfigRefreshAppVersionCode
    }

    /**
     * This should only be called from the [invoke] function.
     */
    private suspend fun refreshRemoteConfig(): Result<Unit> {
        val result = remoteConfigRepository.refreshRemoteConfig()
        when {
            result.isSuccess -> {
                // The version code is saved only after a successful refresh, so a failed refresh
                // is tried again on the next invoke.
                preferencesRepository.setLastRemoteConfigRefreshAppVersionCode(
                    appVersionRepository.currentAppVersionCode()
                )
                return Result.success(Unit)
            }

            else -> {
                logger.error("Error refreshing remote config", result.exceptionOrNull())
                // Falls back to a bare Exception so the returned failure always carries a
                // throwable, even if the repository result had none.
                return Result.failure(result.exceptionOrNull() ?: Exception())
            }
        }
    }
}
