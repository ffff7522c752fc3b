/*
 * Singleton payment method whose tag is the string "free".
 */
package ch.tutti.common_domain.entities.billing

object FullDiscountCoupon : PaymentMethod() {
    override val tag: String
        get() = "free"
}
