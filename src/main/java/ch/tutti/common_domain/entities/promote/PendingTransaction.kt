/*
 * Pairs a required amount with a reference defaulting to empty; unlike its neighbours, not
 * Serializable.
 */
package ch.tutti.common_domain.entities.promote

data class PendingTransaction(
    val newAmount: Int,
    val refno: String = ""
)
