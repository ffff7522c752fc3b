/*
 * Binds one Listing as a gallery card showing its thumbnail, title, price, image-count badge,
 * promo foreground and favorite state. Card taps and favorite changes go to ItemListener by
 * adapter position only, so the receiver must look the listing up itself.
 */
package ch.tutti.catalog.listings.adapter.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.catalog.extensions.loadThumbnail
import ch.tutti.catalog.listings.model.Listing
import ch.tutti.catalog.view.FavoriteView
import ch.tutti.ui.extensions.visibleWhen

internal class GalleryItemHolder(itemView: View, itemListener: ItemListener) : RecyclerView.ViewHolder(itemView) {
    private val itemListener = itemListener
    private val context = itemView.context
    private val itemCard: CardView = itemView.findViewById(R.id.itemCard)
    private val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
    private val subject: TextView = itemView.findViewById(R.id.subject)
    private val price: TextView = itemView.findViewById(R.id.price)
    private val favorite: FavoriteView = itemView.findViewById(R.id.favorite)
    private val imageCountContainer: FrameLayout = itemView.findViewById(R.id.imageCountContainer)
    private val imageCount: TextView = itemView.findViewById(R.id.imageCount)

    fun bind(item: Listing) {
        thumbnail.loadThumbnail(item.images.firstOrNull())
        subject.text = item.title
        price.text = item.price
        imageCountContainer.visibleWhen { item.imageCount > 0 }
        imageCount.text = item.imageCount.toString()
        // Holders are recycled, so the foreground is cleared for non-promo items; otherwise a card
        // reused from a promo listing would keep the promo overlay.
        if (item.isPromo) {
            itemCard.foreground = context.getDrawable(R.drawable.item_promo_foreground)
        } else {
            itemCard.foreground = null
        }
        favorite.isFavorite = item.isFavourite
    }

    init {
        itemView.setOnClickListener {
            // adapterPosition is NO_POSITION while the holder is being removed or is not laid out
            // yet, and such clicks are dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            itemListener.onItemSelected(adapterPosition)
        }
        favorite.setOnFavoriteChanged {
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnFavoriteChanged
            itemListener.onFavoriteChanged(adapterPosition, it)
        }
    }

    interface ItemListener {
        fun onFavoriteChanged(position: Int, favorited: Boolean)
        fun onItemSelected(position: Int)
    }
}
