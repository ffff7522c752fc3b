/*
 * Singleton payment method with the fixed tag "paygoogle", used for Google Play payments.
 */
package ch.tutti.common_domain.entities.billing

object GooglePlayPayment : PaymentMethod() {

    override val tag: String
        get() = "paygoogle"
}
