/*
 * Defines a singleton CreditCardException with a fixed message.
 */
package ch.tutti.data.repository.billing

object UnsupportedCreditCardException :
    CreditCardException("Unsupported credit card. Only VISA & MasterCard are currently supported.")
