/*
 * Tells DiffUtil how two snapshots of catalog list items differ. Two items count as the same entry
 * only when both are MyAdsListItem with equal id. Items count as unchanged when they are equal.
 */
package ch.tutti.catalog.myads.adapter

import androidx.recyclerview.widget.DiffUtil
import ch.tutti.catalog.myads.model.CatalogListItem
import ch.tutti.catalog.myads.model.MyAdsListItem

internal class ListingItemDiffCallBack(
    private val oldList: List<CatalogListItem>,
    private val newList: List<CatalogListItem>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Any other item type never matches, so DiffUtil treats such a row as removed and
        // reinserted rather than moved or updated.
        return if (oldItem is MyAdsListItem && newItem is MyAdsListItem) {
            oldItem.id == newItem.id
        } else {
            false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        return oldItem == newItem
    }
}
