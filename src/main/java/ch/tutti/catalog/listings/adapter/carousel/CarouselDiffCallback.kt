/*
 * Compares two image URL lists for DiffUtil using plain equality.
 */
package ch.tutti.catalog.listings.adapter.carousel

import androidx.recyclerview.widget.DiffUtil
import ch.tutti.data.model.ad.ImageUrl

class CarouselDiffCallback(
    private val oldList: List<ImageUrl>,
    private val newList: List<ImageUrl>
) : DiffUtil.Callback() {

    /**
     * Identity and contents use the same check, so a changed URL never yields a change event, only
     * a removal and an insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
