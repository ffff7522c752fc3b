/*
 * Pairs an integer amount, zero by default, with optional PaymentServices.
 */
package ch.tutti.api.models.promote

import java.io.Serializable

data class PromoteCost(
    var amount: Int = 0,
    var pay: PaymentServices? = null
) : Serializable
