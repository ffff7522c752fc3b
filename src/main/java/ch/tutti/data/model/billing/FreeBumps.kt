/*
 * Singleton PaymentMethod whose tag is a fixed constant shared by all users.
 */
package ch.tutti.data.model.billing

object FreeBumps : PaymentMethod() {
    override val tag = ""
}
