/*
 * Pairs a subscription type with its badge id in one data class.
 */
package ch.tutti.data.model.ad

data class SubscriptionInfo(
    val type: SubscriptionType,
    val badgeId: BadgeId
)
