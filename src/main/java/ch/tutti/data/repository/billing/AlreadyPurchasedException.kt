/*
 * Singleton payment error raised when the item is already purchased.
 */
package ch.tutti.data.repository.billing

object AlreadyPurchasedException : PaymentException("Item already purchased.")
