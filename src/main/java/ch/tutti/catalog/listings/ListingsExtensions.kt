/*
 * Helpers for the listings screen. They rebuild a search with a sort parameter, format a location
 * label, and swap an updated listing into the gallery and list models by id.
 */
package ch.tutti.catalog.listings

import ch.tutti.catalog.listings.model.CatalogGalleryItem
import ch.tutti.catalog.listings.model.CatalogListItem
import ch.tutti.catalog.listings.model.GalleryListingItem
import ch.tutti.catalog.listings.model.Listing
import ch.tutti.catalog.listings.model.ListingItem
import ch.tutti.catalog.listings.model.SortItemType
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.data.model.ad.LocationData
import ch.tutti.data.model.search.ParametersSearch
import ch.tutti.data.model.search.Search

/**
 * Copies the parameters, so the receiver is left untouched, then sets key "sp" to the sort tag. It
 * always returns a ParametersSearch, whatever the receiver's type.
 */
internal fun Search.sortedBy(sortItemType: SortItemType): Search {
    val mutable = parameters.toMutableMap()
    mutable["sp"] = sortItemType.tag
    return ParametersSearch(mutable)
}

/**
 * Example: name "Bern" with postcode "3000" gives "Bern - 3000". An empty name gives "3000". A
 * null or empty postcode gives just the name.
 */
internal fun LocationData.getLocationName(): String {
    return postcode?.let { postcode ->
        if (postcode.value.isNotNullNorEmpty()) {
            // An empty postcode name leaves just the postcode, without separator
            (postcodeName.takeIf { it.isNotEmpty() }?.let { it + " - " } ?: postcodeName) + postcode.value
        } else {
            postcodeName
        }
    } ?: postcodeName
}

/**
 * Replaces only the first item with the same id, wrapped in GalleryListingItem. If none matches,
 * the same instance is returned unchanged.
 */
internal fun CatalogGalleryItem.updateItem(item: ListingItem): CatalogGalleryItem {
    val index = this.items.indexOfFirst { it.id == item.id }
    return if (index >= 0) {
        val mutableItems = this.items.toMutableList()
        mutableItems[index] = GalleryListingItem(item)
        copy(items = mutableItems.toList())
    } else {
        this
    }
}

internal fun MutableList<CatalogListItem>.updateListingItem(item: ListingItem) {
    // Only Listing entries are matched by id, and other rows are skipped. Mutates the list in
    // place and does nothing when no match is found.
    val index = this.indexOfFirst { it is Listing && it.id == item.id }
    if (index >= 0) {
        this[index] = item
    }
}
