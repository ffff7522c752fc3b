/*
 * Shows a list of images in a horizontal RecyclerView that scrolls endlessly in both directions.
 * It does this by reporting a large virtual item count and mapping each position back to an image
 * with a modulo. setImages replaces the list and redraws everything. A click on an item publishes
 * the real image index as a CarouselItemSelected event on adapterEvents.
 */
package ch.tutti.catalog.details.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import ch.tutti.R
import ch.tutti.catalog.details.events.DetailViewEvent
import ch.tutti.catalog.extensions.loadImage
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.ImageUrl

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class CarouselAdapter : RecyclerView.Adapter<CarouselAdapter.ViewHolder>() {

    private val imageUrls: MutableList<ImageUrl> = mutableListOf()
    /**
     * Click events are exposed only through the read-only adapterEvents stream, so outside code
     * cannot push events into it.
     */
    private val adapterEventsSubject: PublishSubject<ViewEvent> = PublishSubject.create<ViewEvent>()
    val adapterEvents: Observable<ViewEvent> = adapterEventsSubject.hide()

    // Position near the middle of the virtual range that shows the first image
    val firstItemIndex: Int by lazy {
        (itemCount / 2).let { it - (it % realCount) }
    }

    /**
     * firstItemIndex reads this once, lazily, and divides by it, so images must be set before it
     * is first read and at least one is needed. With 3 images, 32767 / 2 = 16383 and 16383 % 3 =
     * 0, giving 16383; with 4 images, 16383 % 4 = 3, giving 16380, and both map to image 0.
     */
    val realCount: Int
        get() = imageUrls.size

    fun setImages(images: List<ImageUrl>) {
        imageUrls.clear()
        imageUrls.addAll(images)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.details_image_carousel_item, parent, false) as ImageView
        return ViewHolder(view)
    }

    // With more than one image a large virtual count lets the carousel wrap around
    override fun getItemCount(): Int {
        return if (realCount > 1) {
            // A single image needs no wrap-around, and an empty list shows nothing.
            Short.MAX_VALUE.toInt()
        } else {
            realCount
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(imageUrls[getPageIndex(position)])
    }

    /**
     * Maps a virtual position to an image index; for example, position 16385 with 3 images is
     * image 2.
     */
    fun getPageIndex(position: Int) = position % realCount

    inner class ViewHolder(private val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {

        init {
            imageView.setOnClickListener {
                // Reports the real image index, not the virtual position.
                adapterEventsSubject.onNext(DetailViewEvent.CarouselItemSelected(getPageIndex(adapterPosition)))
            }
        }

        internal fun bind(imageUrl: ImageUrl) {
            imageView.loadImage(imageUrl)
        }
    }

}
