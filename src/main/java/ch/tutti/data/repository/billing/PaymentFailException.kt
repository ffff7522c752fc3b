/*
 * Payment error that carries a caller-supplied message and an optional cause.
 */
package ch.tutti.data.repository.billing

class PaymentFailException(override val message: String = "", cause: Throwable? = null) :
    PaymentException(message, cause)
