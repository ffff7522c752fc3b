package ch.tutti.catalog.listings.event

import ch.tutti.catalog.listings.model.CatalogListItem

/**
 * Produced for a new search result list.
 */
data class CatalogItemsCreated(
    val items: List<CatalogListItem>,
    override val totalListingsCount: Int,
) : CatalogEvent()
