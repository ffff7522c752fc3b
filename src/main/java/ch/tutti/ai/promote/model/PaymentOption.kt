/*
 * Serializable pair of an amount and the PaymentServices it belongs to.
 */
package ch.tutti.ai.promote.model

import ch.tutti.api.models.promote.PaymentServices
import java.io.Serializable

data class PaymentOption(
    val amount: Int,
    val pay: PaymentServices
) : Serializable
