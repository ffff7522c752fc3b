/*
 * A sealed base for listing events, so every subtype must supply a query and a total item count.
 */
package ch.tutti.common_domain.entities

sealed class ListingsEvent {
    abstract val query: String
    abstract val totalItems: Int
}
