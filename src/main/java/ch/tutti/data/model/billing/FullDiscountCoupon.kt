/*
 * Singleton PaymentMethod whose tag is always the fixed string "free".
 */
package ch.tutti.data.model.billing

object FullDiscountCoupon : PaymentMethod() {
    override val tag = "free"
}
