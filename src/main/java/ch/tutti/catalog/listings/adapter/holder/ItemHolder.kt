/*
 * Fills a list card from a ListingItem: thumbnail from the first image, title, subtitle, price, an
 * image-count badge shown only for a positive count, a promo foreground and the favorite state.
 * All view references are lateinit. They must be assigned before bind runs, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package ch.tutti.catalog.listings.adapter.holder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.catalog.extensions.loadThumbnail
import ch.tutti.catalog.listings.model.ListingItem
import ch.tutti.catalog.view.FavoriteView
import ch.tutti.ui.extensions.visibleWhen

internal class ItemHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private lateinit var context: Context
    private lateinit var itemCard: CardView
    private lateinit var thumbnail: ImageView
    private lateinit var subtitle: TextView
    private lateinit var subject: TextView
    private lateinit var price: TextView
    private lateinit var favorite: FavoriteView
    private lateinit var imageCountContainer: FrameLayout
    private lateinit var imageCount: TextView

    fun bind(item: ListingItem) {
        thumbnail.loadThumbnail(item.images.firstOrNull())
        subject.text = item.title
        subtitle.text = item.subtitle
        price.text = item.price
        imageCountContainer.visibleWhen { item.imageCount > 0 }
        imageCount.text = item.imageCount.toString()
        // The else branch clears the foreground so a recycled card does not keep the promo overlay
        // of an earlier item.
        if (item.isPromo) {
            itemCard.foreground = context.getDrawable(R.drawable.item_promo_foreground)
        } else {
            itemCard.foreground = null
        }
        favorite.isFavorite = item.isFavourite
    }
}
