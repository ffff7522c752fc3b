/*
 * Sealed base for purchases, pairing a price with the payment method used.
 */
package ch.tutti.data.model.billing

sealed class Purchase {
    abstract val paymentMethod: PaymentMethod
    abstract val price: Int
}
