/*
 * View model event carrying the ItemId of the listing whose details should open.
 */
package ch.tutti.catalog.listings.event

import ch.tutti.data.model.ad.ItemId

data class OpenListingDetailsViewModelEvent(
    val listingId: ItemId,
) : CatalogViewModelEvent
