/*
 * Lets DiffUtil compare two snapshots of catalog rows. areItemsTheSame matches rows only when both
 * have the same concrete type and share a type-specific key: an id, a total count, a URL or an ad
 * unit id. areContentsTheSame then falls back to equals. getChangePayload sends the new favourite
 * flag for listing rows whose flag differs, and leaves every other change to the default full
 * rebind.
 */
package ch.tutti.catalog.listings.adapter

import androidx.recyclerview.widget.DiffUtil
import ch.tutti.catalog.listings.model.AdBannerItem
import ch.tutti.catalog.listings.model.AfsBannerItem
import ch.tutti.catalog.listings.model.CatalogGalleryItem
import ch.tutti.catalog.listings.model.CatalogListItem
import ch.tutti.catalog.listings.model.ListingItem
import ch.tutti.catalog.listings.model.NativeAdItem
import ch.tutti.catalog.listings.model.SortingHeaderItem
import ch.tutti.catalog.listings.model.SurveyBannerItem

internal class ListingItemDiffCallBack(
    private val oldList: List<CatalogListItem>,
    private val newList: List<CatalogListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    @Suppress("CyclomaticComplexMethod")
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return when {
            // Rows of different types, or of any type not listed here, never count as the same
            // item.
            oldItem is ListingItem && newItem is ListingItem -> oldItem.id == newItem.id
            oldItem is CatalogGalleryItem && newItem is CatalogGalleryItem -> oldItem.id == newItem.id
            // The header's identity is its count, so a changed total counts as a removal and an
            // insertion, not a content change.
            oldItem is SortingHeaderItem && newItem is SortingHeaderItem ->
                oldItem.totalItemCount == newItem.totalItemCount
            oldItem is SurveyBannerItem && newItem is SurveyBannerItem -> oldItem.url == newItem.url
            oldItem is NativeAdItem && newItem is NativeAdItem -> oldItem.adUnitId == newItem.adUnitId
            oldItem is AdBannerItem && newItem is AdBannerItem -> oldItem.adUnitId == newItem.adUnitId
            oldItem is AfsBannerItem && newItem is AfsBannerItem -> oldItem.adUnitId == newItem.adUnitId
            else -> false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Uses each item's equals, so any field that equals covers triggers a rebind.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        if (oldItem is ListingItem && newItem is ListingItem) {
            // E.g. old false and new true returns true as the payload, even if other fields
            // changed too.
            if (oldItem.isFavourite != newItem.isFavourite) {
                return newItem.isFavourite
            }
        }
        // DiffUtil.Callback's default returns null, which asks for a full rebind of the row.
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
