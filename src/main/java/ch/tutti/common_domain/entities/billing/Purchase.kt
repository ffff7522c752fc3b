/*
 * Sealed base for purchases that pairs an integer price with the payment method used.
 */
package ch.tutti.common_domain.entities.billing

sealed class Purchase {
    abstract val price: Int
    abstract val paymentMethod: PaymentMethod
}
