/*
 * Groups availability info for four payment methods; any method missing from the response stays
 * null.
 */
package ch.tutti.api.models.promote

import java.io.Serializable

data class PaymentServices (

    val creditcard: PaymentServiceInfo? = null,

    val google: PaymentServiceInfo? = null,

    val postfinance: PaymentServiceInfo? = null,

    val sms: PaymentServiceInfo? = null
) : Serializable
