/*
 * Catalog event holding one removed listing item and the remaining total count.
 */
package ch.tutti.catalog.listings.event

import ch.tutti.catalog.listings.model.ListingItem

internal data class CatalogSingleItemRemoved(
    val item: ListingItem,
    override val totalListingsCount: Int,
) : CatalogEvent()
