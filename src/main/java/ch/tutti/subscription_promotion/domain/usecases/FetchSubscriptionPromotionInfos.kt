/*
 * Use case that returns the subscription promotion entries by delegating straight to the remote
 * config repository, with no filtering or mapping.
 */
package ch.tutti.subscription_promotion.domain.usecases

import ch.tutti.common_domain.entities.SubscriptionPromotionInfo
import ch.tutti.common_domain.repositories.RemoteConfigRepository

class FetchSubscriptionPromotionInfos(
    private val remoteConfigRepository: RemoteConfigRepository,
) {
    suspend operator fun invoke(): List<SubscriptionPromotionInfo> {
        return remoteConfigRepository.getSubscriptionPromotionInfos()
    }
}
