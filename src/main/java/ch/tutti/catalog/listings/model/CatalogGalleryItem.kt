/*
 * Groups listing items into one gallery row of the catalog list.
 */
package ch.tutti.catalog.listings.model

internal data class CatalogGalleryItem(
    val items: List<GalleryListingItem>,
) : CatalogListItem {

    /**
     * Joins the item id values with underscores, e.g. ids "a" and "b" give "a_b".
     */
    val id
        get() = items.joinToString("_", transform = { item -> item.id.value })
}
