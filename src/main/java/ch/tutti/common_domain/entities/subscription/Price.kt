package ch.tutti.common_domain.entities.subscription

/**
 * Holds a plan's monthly and yearly price as plain Int values.
 */
data class Price(
    val monthly: Int,
    val yearly: Int,
)
