/*
 * Singleton credit card error for invalid card information.
 */
package ch.tutti.data.repository.billing

object InvalidCreditCardInformationException : CreditCardException("Invalid Credit Card info.")
