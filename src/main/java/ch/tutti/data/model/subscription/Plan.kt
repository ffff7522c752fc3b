/*
 * Bundles a plan's identity, features, price, payment methods and Play product ID into one
 * serializable value.
 */
package ch.tutti.data.model.subscription

import java.io.Serializable

data class Plan(
    val id: PlanId,
    val features: Features,
    val price: Price,
    val paymentMethods: List<PaymentMethod> = emptyList(),
    val googlePlayProductID: GooglePlayProductID = GooglePlayProductID(),
) : Serializable
