/*
 * Catalog event for a search with no items; defaults to an empty list and zero total.
 */
package ch.tutti.catalog.listings.event

import ch.tutti.catalog.listings.model.CatalogListItem

internal data class EmptyListings(
    val items: List<CatalogListItem> = emptyList(),
    override val totalListingsCount: Int = 0,
) : CatalogEvent(),
    CatalogViewModelEvent
