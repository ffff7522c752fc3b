/*
 * Pairs an integer amount with the per-service payment availability.
 */
package ch.tutti.common_domain.entities.promote

import java.io.Serializable

data class PaymentOption(
    val amount: Int,
    val pay: PaymentServices
) : Serializable
