/*
 * Singleton payment method that callers tell apart from the others only by its fixed tag.
 */
package ch.tutti.common_domain.entities.billing

object FreeBumps : PaymentMethod() {
    override val tag: String
        get() = ""
}
