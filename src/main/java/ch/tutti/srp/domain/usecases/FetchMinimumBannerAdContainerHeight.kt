/*
 * Returns the container height of the first BANNER entry in the remote banners config, or 0 when
 * the config, its entry list or a BANNER entry is absent.
 */
package ch.tutti.srp.domain.usecases

import ch.tutti.common_domain.entities.BannerType
import ch.tutti.common_domain.repositories.RemoteConfigRepository

class FetchMinimumBannerAdContainerHeight(
    private val remoteConfigRepository: RemoteConfigRepository,
) {

    suspend operator fun invoke(): Int {
        val bannersConfig = remoteConfigRepository.getBannersConfig()
        val bannerPosition = bannersConfig?.config?.firstOrNull { it.type == BannerType.BANNER }
        return bannerPosition?.containerHeight ?: 0
    }
}
