/*
 * Sealed base of catalog listing events, each carrying the total listings count.
 */
package ch.tutti.catalog.listings.event

sealed class CatalogEvent {
    abstract val totalListingsCount: Int
}
