/*
 * Holds the listings of one paged search in insertion order, together with its paging state. The
 * reset methods clear the set before add appends pages, and the first page added to an empty set
 * is led by gallery-wrapped items.
 */
package ch.tutti.data.cache.catalog

import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.data.model.ad.GalleryItem
import ch.tutti.data.model.search.Search
import java.util.Collections
import java.util.LinkedHashSet

class CatalogMemoryCache : CatalogCache {

    private var innerState = SearchState()
    override val state: SearchState get() = innerState

    /**
     * Iterating the synchronized wrapper, as find does, needs the manual lock held on the set.
     */
    private val mutableListing: MutableSet<Item> = Collections.synchronizedSet(LinkedHashSet())
    override val listings: Set<Item> get() = mutableListing

    override fun resetSearch(search: Search) {
        innerState = SearchState(currentSearch = search)
        mutableListing.clear()
    }

    override fun resetPagination() {
        innerState = state.copy(nextPageToken = null)
        mutableListing.clear()
    }

    override fun find(itemId: ItemId): Item? = synchronized(mutableListing) {
        mutableListing.find { it.id == itemId }
    }

    override fun add(items: Collection<Item>, galleryItems: Collection<Item>, totalCount: Int, nextPageToken: String?) {
        // Gallery items go in only while the set is empty, so they lead the listing and are not
        // repeated on later pages.
        if (mutableListing.isEmpty()) {
            mutableListing.addAll(galleryItems.filter {
                !mutableListing.contains(it)
            }.map { GalleryItem(it) })
        }
        mutableListing.addAll(items)
        // A null token keeps page and token as they are; with a token, page 2 becomes 3.
        nextPageToken?.let {
            innerState = state.copy(page = state.page + 1, nextPageToken = it)
        }
        innerState = state.copy(totalCount = totalCount)
    }

    override fun update(item: Item) {
        // filter copies the matches into a list first, so the set is not changed while it is
        // iterated; gallery entries stay wrapped.
        mutableListing
            .filter { it.id == item.id }
            .forEach {
                when (it) {
                    is GalleryItem -> updateItem(mutableListing, GalleryItem(item))
                    else -> updateItem(mutableListing, item)
                }
            }
    }

    override fun remove(itemId: ItemId): Boolean =
        mutableListing.removeAll { it.id == itemId }

    /**
     * Adds the item back only if an equal entry was removed, and the re-added entry moves to the
     * end of the order.
     */
    private fun updateItem(set: MutableSet<Item>, item: Item) =
        if (set.remove(item)) set.add(item) else null
}
