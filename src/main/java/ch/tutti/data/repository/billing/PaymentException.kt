/*
 * Sealed root of the payment errors, whose message defaults to empty.
 */
package ch.tutti.data.repository.billing

sealed class PaymentException(override val message: String = "", cause: Throwable? = null) :
    Exception(message, cause)
