/*
 * Sealed base of payment methods; each subtype supplies a tag string, and Serializable lets
 * instances be serialized.
 */
package ch.tutti.data.model.billing

import java.io.Serializable

sealed class PaymentMethod : Serializable {
    abstract val tag: String
}
