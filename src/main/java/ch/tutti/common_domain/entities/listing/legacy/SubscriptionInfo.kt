package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

/**
 * A model for subscription info
 *
 * @property type                   The [SubscriptionType] instance of the current SubscriptionInfo object.
 * @property badgeId                The badge id of the current SubscriptionInfo object.
 */
data class SubscriptionInfo(
    val type: SubscriptionType,
    val badgeId: BadgeId
) : Serializable
