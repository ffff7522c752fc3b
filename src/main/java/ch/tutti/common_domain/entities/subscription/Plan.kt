package ch.tutti.common_domain.entities.subscription

import java.io.Serializable

/**
 * Bundles a plan's id, features and price; payment methods and store product IDs default to empty.
 */
data class Plan(
    val id: PlanId,
    val features: Features,
    val price: Price,
    val paymentMethods: List<PaymentMethod> = emptyList(),
    val googlePlayProductID: GooglePlayProductID = GooglePlayProductID(),
) : Serializable
