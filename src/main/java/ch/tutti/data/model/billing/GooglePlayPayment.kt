/*
 * Singleton PaymentMethod whose tag is always the fixed string "paygoogle".
 */
package ch.tutti.data.model.billing

object GooglePlayPayment : PaymentMethod() {
    override val tag = "paygoogle"
}
