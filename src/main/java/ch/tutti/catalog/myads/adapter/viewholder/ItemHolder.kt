/*
 * Binds one MyAdsListItem to a card row in the my-ads list. The click listeners are set once in
 * init and report the holder's current adapter position to the MyAdsListener. bind fills the
 * texts, thumbnail and status icon, and shows or hides the views count, status label and action
 * button from the item's flags.
 */
package ch.tutti.catalog.myads.adapter.viewholder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.tutti.R
import ch.tutti.catalog.extensions.getDisplayValue
import ch.tutti.catalog.extensions.loadThumbnail
import ch.tutti.catalog.listings.getLocationName
import ch.tutti.catalog.myads.adapter.MyAdsListener
import ch.tutti.catalog.myads.model.MyAdsListItem
import ch.tutti.ui.timestamp.DisplayTimestamp

import com.google.android.material.card.MaterialCardView

class ItemHolder(
    itemView: View,
    listener: MyAdsListener,
    private val displayTimestamp: DisplayTimestamp,
) : RecyclerView.ViewHolder(itemView) {

    private val itemCard: MaterialCardView = itemView.findViewById(R.id.itemCard)
    private val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
    private val subject: TextView = itemView.findViewById(R.id.subject)
    private val price: TextView = itemView.findViewById(R.id.price)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val viewsCount: TextView = itemView.findViewById(R.id.viewsCount)
    private val viewStatus: TextView = itemView.findViewById(R.id.viewStatus)
    private val actionButton: Button = itemView.findViewById(R.id.actionButton)

    init {
        itemCard.setOnClickListener {
            // adapterPosition is NO_POSITION while the holder is detached or its item is being
            // removed, so this check keeps -1 from reaching the listener.
            if(adapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemClicked(adapterPosition)
            }
        }
        actionButton.setOnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemActionClicked(adapterPosition)
            }
        }
    }

    fun bind(item: MyAdsListItem) = with(itemView) {
        // Only the first image is loaded, and with an empty image list loadThumbnail is not called
        // at all.
        item.images.firstOrNull()?.let {
            thumbnail.loadThumbnail(it)
        }
        subject.text = item.subject
        // With no price the text is set to null and the view shows nothing.
        price.text = item.price?.getDisplayValue()

        // If the location name is "Bern" and a timestamp is present, the subtitle is "Bern, "
        // followed by displayTimestamp's output; without a timestamp it is just "Bern".
        subtitle.text = item.location.getLocationName().let { locationName ->
            item.timestamp?.let {
                "$locationName, ${displayTimestamp(it)}"
            } ?: locationName
        }
        viewsCount.text = item.views
        // GONE rather than INVISIBLE, so the hidden view takes no space in the row.
        viewsCount.visibility = (if (item.showItemStatistics) View.VISIBLE else View.GONE)
        viewStatus.text = item.statusLabel
        // statusIcon is used as the start drawable's resource id, and 0 leaves the top, end and
        // bottom without a drawable.
        viewStatus.setCompoundDrawablesWithIntrinsicBounds(item.statusIcon, 0, 0, 0)
        viewStatus.visibility = (if (item.showStatusLabel) View.VISIBLE else View.GONE)
        actionButton.text = item.actionButton
        actionButton.visibility = (if (item.showActionButton) View.VISIBLE else View.GONE)
        // A disabled card does not deliver taps to its click listener, so onItemClicked is not
        // reached for that row.
        itemCard.isEnabled = item.isEnabled
    }
}
