/*
 * Turns repository listings events into catalog events for the listings screen, building
 * display-ready ListingItem values from data items. The invoke operator is the only non-private
 * entry; it dispatches on the event subtype. Search and removal events first pass through
 * mapCollectiveEvent, which swaps in EmptyListings when nothing is left. Created and updated
 * searches then regroup highlighted gallery items ahead of the ordinary ones. Every item gets a
 * subtitle joined from its location, a formatted timestamp and, for aggregated items, an external
 * source label.
 */
package ch.tutti.catalog.listings.event

import ch.tutti.catalog.extensions.getDisplayValue
import ch.tutti.catalog.listings.ItemResources
import ch.tutti.catalog.listings.getLocationName
import ch.tutti.catalog.listings.model.CatalogGalleryItem
import ch.tutti.catalog.listings.model.CatalogListItem
import ch.tutti.catalog.listings.model.GalleryListingItem
import ch.tutti.catalog.listings.model.ListingItem
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.data.model.ad.GalleryItem
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.model.ad.Timestamp
import ch.tutti.data.repository.catalog.listings.event.CollectiveListingsEvent
import ch.tutti.data.repository.catalog.listings.event.ItemRemoved
import ch.tutti.data.repository.catalog.listings.event.ItemUpdated
import ch.tutti.data.repository.catalog.listings.event.ListingsEvent
import ch.tutti.data.repository.catalog.listings.event.SearchCreated
import ch.tutti.data.repository.catalog.listings.event.SearchUpdated
import ch.tutti.ui.timestamp.DisplayTimestamp

internal class CatalogEventMapper(
    private val displayTimestamp: DisplayTimestamp,
    private val itemResources: ItemResources,
) {
    operator fun invoke(event: ListingsEvent) = asCatalogEvent(event)

    /**
     * The when has no else branch, so it covers each listings event subtype handled here; a new
     * subtype needs a branch here.
     */
    private fun asCatalogEvent(event: ListingsEvent): CatalogEvent =
        when (event) {
            is SearchCreated -> mapCreatedEvent(event)
            is SearchUpdated -> mapUpdatedEvent(event)
            is ItemUpdated -> mapItemUpdated(event)
            is ItemRemoved -> mapItemRemoved(event)
        }

    private fun mapItemRemoved(removed: ItemRemoved): CatalogEvent =
        mapCollectiveEvent(removed) {
            CatalogSingleItemRemoved(
                item = removed.item.asListingItem(),
                totalListingsCount = removed.totalItems,
            )
        }

    private fun mapCreatedEvent(created: SearchCreated): CatalogEvent =
        mapCollectiveEvent(created) {
            CatalogItemsCreated(
                items = created.mapCombinedItems(),
                totalListingsCount = created.totalItems,
            )
        }

    private fun mapUpdatedEvent(updated: SearchUpdated): CatalogEvent =
        mapCollectiveEvent(updated) {
            CatalogItemsUpdated(
                items = updated.mapCombinedItems(),
                totalListingsCount = updated.totalItems,
            )
        }

    /**
     * Yields EmptyListings only when the event has no items and a zero total; empty items with a
     * total of 5 still call function.
     */
    private fun <T : CatalogEvent> mapCollectiveEvent(
        event: CollectiveListingsEvent,
        function: () -> T,
    ): CatalogEvent = if (event.items.isEmpty() && event.totalItems == 0) {
        EmptyListings()
    } else {
        function()
    }

    /**
     * Moves every GalleryItem into one leading CatalogGalleryItem, keeping relative order; for [A
     * gallery, B, C gallery] the result is [gallery(A, C), B].
     */
    private fun CollectiveListingsEvent.mapCombinedItems(): List<CatalogListItem> {
        // takeIf turns an empty match into null, so the plain mapping branch runs when there are
        // no gallery items.
        val highlightedItems = items.filter { (it as Any) is GalleryItem }
            .takeIf { it.isNotEmpty() }

        return if (highlightedItems != null) {
            listOf(CatalogGalleryItem(highlightedItems.map { GalleryListingItem(it.asListingItem()) })) +
                items.toMutableList().apply {
                    // removeAll drops every element equal to one of the highlighted items, so no
                    // gallery item shows up twice.
                    removeAll(highlightedItems)
                }.toList().map { it.asListingItem() }
        } else {
            items.map { it.asListingItem() }
        }
    }

    /**
     * Unlike the other events, this one bypasses mapCollectiveEvent, so a single-item update never
     * becomes EmptyListings.
     */
    private fun mapItemUpdated(updated: ItemUpdated): CatalogSingleItemUpdated =
        CatalogSingleItemUpdated(
            item = updated.item.asListingItem(),
            totalListingsCount = updated.totalItems,
        )

    /**
     * The item id must be non-null, since the !! throws NullPointerException otherwise; isNew is
     * always false here.
     */
    private fun Item.asListingItem() =
        ListingItem(
            id = ItemId(id!!.value),
            title = subject,
            subtitle = getSubtitle(),
            price = price.getDisplayValue(),
            images = images,
            imageCount = images.size,
            isFavourite = isFavourite,
            isNew = false,
            isPromo = isHighlighted,
        )

    /**
     * With location L, timestamp T and source label S, this gives "L, T <prefix> S"; a missing
     * location leaves the subtitle starting with ", T".
     */
    private fun Item.getSubtitle(): String =
        (location?.getLocationName() ?: "") + getTimestamp(timestamp) + getSourceString()

    /**
     * Only the first external platform's label is used; a non-aggregated item, no platforms or a
     * null label all give an empty string.
     */
    private fun Item.getSourceString(): String =
        if (this is AggregatedItem) {
            externalPlatforms.firstOrNull()?.label?.let {
                " ${itemResources.sourcePrefix} $it"
            }
        } else {
            null
        } ?: ""

    private fun getTimestamp(timestamp: Timestamp?): String =
        timestamp?.let {
            ", ${displayTimestamp(it)}"
        } ?: ""
}
