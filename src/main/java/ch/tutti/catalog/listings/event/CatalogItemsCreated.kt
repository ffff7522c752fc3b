/*
 * Catalog event holding a freshly created search's mapped list items and total.
 */
package ch.tutti.catalog.listings.event

import ch.tutti.catalog.listings.model.CatalogListItem

internal data class CatalogItemsCreated(
    val items: List<CatalogListItem>,
    override val totalListingsCount: Int,
) : CatalogEvent()
