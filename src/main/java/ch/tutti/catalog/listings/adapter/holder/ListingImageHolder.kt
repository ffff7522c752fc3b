/*
 * Shows one carousel image. bind resolves the ImageUrl to a path and has Picasso load it into a
 * PreloadTarget, with an error drawable on failure. Taps report the holder's adapter position, and
 * taps on removed holders are skipped.
 */
package ch.tutti.catalog.listings.adapter.holder

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.catalog.listings.adapter.carousel.CarouselClickListener
import ch.tutti.data.model.ad.ImageUrl
import ch.tutti.data.model.ad.imagePath
import com.squareup.picasso.Picasso

class ListingImageHolder(
    private val imageView: ImageView,
    private val listener: CarouselClickListener
) : RecyclerView.ViewHolder(imageView) {

    /**
     * The target is kept in a field because Picasso holds targets weakly, and a local one could be
     * collected before the load finishes.
     */
    private lateinit var target: PreloadTarget

    init {
        imageView.apply {
            clipToOutline = true
            setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onImageClicked(adapterPosition)
            }
        }
    }

    internal fun bind(url: ImageUrl) {
        val path = url.imagePath
        target = PreloadTarget(imageView, path)
        Picasso.get()
            .load(path)
            .error(R.drawable.carousel_item_error)
            .into(target)
    }
}
