/*
 * Wraps a ListingItem for gallery rows and delegates every Listing property to it.
 */
package ch.tutti.catalog.listings.model

internal data class GalleryListingItem(
    private val item: ListingItem,
) : Listing by item, CatalogListItem
