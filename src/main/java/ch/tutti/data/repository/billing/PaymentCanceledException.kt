/*
 * Singleton payment error signalling that the payment was canceled.
 */
package ch.tutti.data.repository.billing

object PaymentCanceledException : PaymentException("Payment was canceled.")
