package ch.tutti.data.cache.catalog

import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.data.model.search.Search

/**
 * Listings keep insertion order; gallery entries, when present, come before regular items.
 */
interface CatalogCache {
    val state: SearchState
    val listings: Set<Item>

    /**
     * resets :
     * - search
     *
     * Must be called if:
     * - search needs to be restarted
     */
    fun resetSearch(search: Search)

    /**
     * resets :
     * - pagination
     *
     * Must be called if:
     * - Screen need to be updated with newly possible parameters tied to the search
     * - after resetSearch
     */
    fun resetPagination()

    /**
     * Find the [Item] corresponding to the [itemId].
     * @return an [Item] if one match with the given [itemId], null otherwise.
     */
    fun find(itemId: ItemId): Item?

    /**
     * Adds [Item]s to the cache.
     *
     * @param items: List of [Item] to be added.
     * @param totalCount: Total count of entries in search result.
     * @param nextPageToken: The token to the next page, pass null if there is no next page.
     *
     * A [GalleryItem] is a decorator of [Item] made to make galleries taking place as the first element of the listing.
     */
    fun add(items: Collection<Item>, galleryItems: Collection<Item> = emptyList(), totalCount: Int, nextPageToken: String? = null)

    /**
     * Updates an item corresponding to the provided [Item.id].
     * If a corresponding item is not found, nothing will happen.
     */
    fun update(item: Item)

    /**
     * Remove an item from the catalog
     * @return true if the item was successfully removed false otherwise
     */
    fun remove(itemId: ItemId): Boolean
}
