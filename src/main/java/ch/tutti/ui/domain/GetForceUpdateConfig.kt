/*
 * Exposes the remote config repository's force-update settings as a Single, passing the call
 * straight through.
 */
package ch.tutti.ui.domain

import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.model.config.ForceUpdateConfig
import io.reactivex.Single

class GetForceUpdateConfig(private val remoteConfigRepository: RemoteConfigRepository) {

    operator fun invoke(): Single<ForceUpdateConfig> = remoteConfigRepository.getForceUpdateConfig()
}
