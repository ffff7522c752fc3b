/*
 * Sealed root of every payment method, Serializable, where each subclass supplies its own tag
 * string.
 */
package ch.tutti.common_domain.entities.billing

import java.io.Serializable

sealed class PaymentMethod : Serializable {
    abstract val tag: String
}
