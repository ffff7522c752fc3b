/*
 * Passes through the remote config repository's force-update config flow unchanged, with no
 * filtering or mapping of its emissions.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.common_domain.entities.ForceUpdateConfig
import ch.tutti.common_domain.repositories.RemoteConfigRepository
import kotlinx.coroutines.flow.Flow

class GetForceUpdateConfig(private val remoteConfigRepository: RemoteConfigRepository) {
    operator fun invoke(): Flow<ForceUpdateConfig> {
        return remoteConfigRepository.forceUpdateConfigFlow
    }
}
