/*
 * Holds a price filter: a free-only flag with nullable minimum and maximum float bounds.
 */
package ch.tutti.common_domain.entities

data class PricingFilterField(
    val freeOnly: Boolean,
    val min: Float?,
    val max: Float?,
)
