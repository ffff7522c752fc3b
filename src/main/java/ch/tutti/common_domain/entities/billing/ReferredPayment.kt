/*
 * Adds a reference to another payment method and reports that method's tag as its own.
 */
package ch.tutti.common_domain.entities.billing

data class ReferredPayment(
    val reference: String,
    val paymentMethod: PaymentMethod,
) : PaymentMethod() {

    override val tag: String
        get() = paymentMethod.tag
}
