/*
 * Holds the remote config cache expiration in seconds and the subscription promotion entries.
 */
package ch.tutti.data.config

import ch.tutti.common_domain.entities.SubscriptionPromotionInfo

data class RemoteConfigDefaults(
    val cacheExpirationSeconds: Long,
    val subscriptionPromotionInfos: List<SubscriptionPromotionInfo>,
)
