/*
 * Wraps another payment method with a reference; tag passes straight through, so nested wrappers
 * resolve to the innermost method's tag.
 */
package ch.tutti.data.model.billing

data class ReferredPayment(
    val reference: String,
    val paymentMethod: PaymentMethod
) : PaymentMethod() {
    override val tag: String
        get() = paymentMethod.tag
}
