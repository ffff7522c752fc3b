/*
 * Catalog event holding one updated listing item and the current total count.
 */
package ch.tutti.catalog.listings.event

import ch.tutti.catalog.listings.model.ListingItem

internal data class CatalogSingleItemUpdated(
    val item: ListingItem,
    override val totalListingsCount: Int,
) : CatalogEvent()
