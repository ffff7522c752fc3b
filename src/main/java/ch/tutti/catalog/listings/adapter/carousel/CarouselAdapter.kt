/*
 * Feeds a horizontal image carousel. setData diffs the new URL list against the current one,
 * replaces the backing list and dispatches only the computed changes. Each row is a
 * ListingImageHolder that reports taps through the shared listener.
 */
package ch.tutti.catalog.listings.adapter.carousel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.catalog.listings.adapter.holder.ListingImageHolder
import ch.tutti.data.model.ad.ImageUrl

class CarouselAdapter(private val listener: CarouselClickListener) :
    RecyclerView.Adapter<ListingImageHolder>() {

    private val images: MutableList<ImageUrl> = mutableListOf()

    fun setData(data: List<ImageUrl>) {
        // The diff has to run before images is cleared, because CarouselDiffCallback reads this
        // same list as oldList; clearing it first would turn every update into pure insertions.
        val result = DiffUtil.calculateDiff(
            CarouselDiffCallback(
                oldList = images,
                newList = data
            )
        )
        images.clear()
        images.addAll(data)
        result.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ListingImageHolder(
        imageView = LayoutInflater.from(parent.context)
            .inflate(R.layout.listing_image, parent, false)
            .let { it as ImageView },
        listener = listener
    )

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(holder: ListingImageHolder, position: Int) {
        holder.bind(images[position])
    }
}
