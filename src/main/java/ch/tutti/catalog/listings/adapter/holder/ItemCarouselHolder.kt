/*
 * Binds a ListingItem as a card with a swipeable image carousel, title, subtitle, price and a
 * favorite checkbox. init builds the nested carousel once, with spacing, no animator, start
 * snapping, a horizontal layout and a CarouselAdapter, and it wires the clicks. bind pushes the
 * images through the adapter's diff and sets the promo colors. Image taps and card taps both
 * report onItemSelected with this holder's position. Favorite toggles report onFavoriteChanged
 * unless bind is the one setting the checkbox.
 */
package ch.tutti.catalog.listings.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.catalog.listings.adapter.carousel.CarouselAdapter
import ch.tutti.catalog.listings.adapter.carousel.CarouselClickListener
import ch.tutti.catalog.listings.model.ListingItem
import ch.tutti.ui.recyclerview.SpacesItemDecoration
import ch.tutti.ui.recyclerview.StartSnapHelper

internal class ItemCarouselHolder(itemView: View, itemListener: ItemListener) : RecyclerView.ViewHolder(itemView) {

    private val context = itemView.context
    /**
     * The image position is ignored, and the outer holder's adapterPosition is reported instead,
     * so tapping any image selects the whole listing.
     */
    private val adapter = CarouselAdapter(
        object : CarouselClickListener {
            override fun onImageClicked(position: Int) {
                if (adapterPosition == RecyclerView.NO_POSITION) return
                itemListener.onItemSelected(adapterPosition)
            }
        }
    )
    private val layoutManager = LinearLayoutManager(context).apply {
        // Lets the outer list prefetch two carousel images when this nested RecyclerView is about
        // to scroll into view.
        initialPrefetchItemCount = 2
        orientation = LinearLayoutManager.HORIZONTAL
    }
    private val itemCard: ConstraintLayout = itemView.findViewById(R.id.itemCard)
    private val images: RecyclerView = itemView.findViewById(R.id.images)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val subject: TextView = itemView.findViewById(R.id.subject)
    private val price: TextView = itemView.findViewById(R.id.price)
    private val favorite: AppCompatCheckBox = itemView.findViewById(R.id.favorite)
    private var isBinding = false

    init {
        val itemStatus: TextView = itemView.findViewById(R.id.itemStatus)
    }

    private val emptyView: View = itemView.findViewById(R.id.empty)

    fun bind(item: ListingItem) {
        val imagesList = item.images
        // Exactly one of the carousel and the empty placeholder is visible; an empty image list
        // hides the carousel and shows the placeholder.
        images.visibility = if (imagesList.isNotEmpty()) View.VISIBLE else View.GONE
        emptyView.visibility = if (imagesList.isNotEmpty()) View.GONE else View.VISIBLE
        adapter.setData(imagesList)
        subject.text = item.title
        subtitle.text = item.subtitle
        subtitle.setTextColor(ContextCompat.getColor(context, item.subtitleColor()))
        price.text = item.price
        itemCard.setBackgroundColor(ContextCompat.getColor(context, item.backgroundColor()))
        // Setting isChecked here fires the listener registered in init; the flag keeps it from
        // reporting the bound value back as a change.
        isBinding = true
        favorite.isChecked = item.isFavourite
        isBinding = false
    }

    /**
     * This skips the isBinding guard, so the checked-change listener reports onFavoriteChanged
     * when the value actually changes and the position is valid.
     */
    fun bindFavorite(favorite: Boolean) {
        this.favorite.isChecked = favorite
    }

    @ColorRes
    private fun ListingItem.subtitleColor(): Int {
        return if (isPromo) {
            R.color.promoSubtitle
        } else {
            R.color.greyscale_60
        }
    }

    @ColorRes
    private fun ListingItem.backgroundColor(): Int {
        return if (isPromo) {
            R.color.yellow_80
        } else {
            R.color.greyscale_100
        }
    }

    /**
     * This runs after every property initializer above, so images, adapter and layoutManager
     * already exist when setUpCarousel uses them.
     */
    init {
        setUpCarousel(itemView)
        itemView.setOnClickListener {
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            itemListener.onItemSelected(adapterPosition)
        }
        favorite.setOnCheckedChangeListener { _, isChecked ->
            if (isBinding || adapterPosition == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
            itemListener.onFavoriteChanged(adapterPosition, isChecked)
        }
    }

    private fun setUpCarousel(view: View) {
        images.addItemDecoration(
            SpacesItemDecoration(
                spacing = view.resources.getDimensionPixelSize(R.dimen.two_grid_unit)
            )
        )
        // With no animator, diff updates from setData apply at once instead of animating inside
        // the strip.
        images.itemAnimator = null
        StartSnapHelper().attachToRecyclerView(images)
        images.layoutManager = layoutManager
        images.adapter = adapter
    }
}
