/*
 * Sealed root of the listings events: every subclass must supply a total item count and a query.
 */
package ch.tutti.data.repository.catalog.listings.event

sealed class ListingsEvent {
    abstract val totalItems: Int
    abstract val query: String
}
