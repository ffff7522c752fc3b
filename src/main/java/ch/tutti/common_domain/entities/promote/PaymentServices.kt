/*
 * Holds one nullable availability per payment service; all four default to null, so an unset
 * service differs from UNAVAILABLE.
 */
package ch.tutti.common_domain.entities.promote

import java.io.Serializable

data class PaymentServices(
    val creditcard: PaymentServiceAvailability? = null,
    val google: PaymentServiceAvailability? = null,
    val postfinance: PaymentServiceAvailability? = null,
    val sms: PaymentServiceAvailability? = null
) : Serializable
