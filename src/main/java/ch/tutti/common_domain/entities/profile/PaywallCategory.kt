/*
 * Holds a paywall's max, current count, unlimited flag and type.
 */
package ch.tutti.common_domain.entities.profile

data class PaywallCategory(
    val max: Int,
    val current: Int,
    val isUnlimited: Boolean,
    val type: PaywallType
)
