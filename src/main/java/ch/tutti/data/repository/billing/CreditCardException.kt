/*
 * Sealed base for credit card payment errors that forwards its message and cause upward.
 */
package ch.tutti.data.repository.billing

sealed class CreditCardException(override val message: String, override val cause: Throwable? = null) :
    PaymentException(message, cause)
