/*
 * Works out the startup state in a fixed order: load the remote config, check the force-update
 * flag, then fetch the application status. Each step that settles the answer returns at once, so
 * later calls are skipped. A failed config load or a missing status ends as a failure Result.
 */
package ch.tutti.splash.domain.usecase

import ch.tutti.common_domain.entities.status.ApplicationStatusDto
import ch.tutti.common_domain.usecases.GetForceUpdateConfig
import ch.tutti.core.logging.createLogger
import ch.tutti.splash.domain.entity.AppState

import kotlinx.coroutines.flow.firstOrNull

import org.slf4j.Logger

class CheckAppState(
    private val loadRemoteConfig: LoadRemoteConfig,
    private val getForceUpdateConfig: GetForceUpdateConfig,
    private val fetchApplicationStatus: FetchApplicationStatus,
) {
    private val logger: Logger by lazy(this::createLogger)

    suspend operator fun invoke(): Result<AppState> {
        loadRemoteConfig()
            .onFailure {
                logger.error("Failed to load remote config", it)
                // Because onFailure is inline, this return leaves invoke itself, not just the
                // lambda.
                return Result.failure(it)
            }
        // Only the first emitted config is read; an empty flow gives null and skips force update.
        val forceUpdateConfig = getForceUpdateConfig().firstOrNull()
        if (forceUpdateConfig != null && forceUpdateConfig.forceUpdate) {
            return Result.success(AppState.ForceUpdate(forceUpdateConfig))
        }
        val applicationStatus = fetchApplicationStatus()
        return when (applicationStatus.getOrNull()?.status) {
            ApplicationStatusDto.State.DEPRECATED -> Result.success(AppState.Deprecated)
            ApplicationStatusDto.State.INACTIVE -> Result.success(AppState.Inactive)
            ApplicationStatusDto.State.ACTIVE -> Result.success(AppState.ReadyToUse)
            // This covers both a failed fetch and a status that is null; a bare Exception is used
            // when no cause exists.
            null -> {
                logger.error("Failed to fetch application status", applicationStatus.exceptionOrNull())
                Result.failure(applicationStatus.exceptionOrNull() ?: Exception())
            }
        }
    }
}
