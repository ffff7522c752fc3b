/*
 * Catalog event for an updated search; also usable as a view model event and effect.
 */
package ch.tutti.catalog.listings.event

import ch.tutti.catalog.listings.model.CatalogListItem

internal data class CatalogItemsUpdated(
    val items: List<CatalogListItem>,
    override val totalListingsCount: Int,
) : CatalogEvent(),
    CatalogViewModelEvent
