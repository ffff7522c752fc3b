package ch.tutti.data.model.subscription

/**
 * The subscription plans on offer.
 */
data class Plans(
    val items: List<Plan> = emptyList(),
)
