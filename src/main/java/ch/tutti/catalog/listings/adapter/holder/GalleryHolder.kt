/*
 * Hosts a nested horizontal RecyclerView of gallery items. init wires a fixed-size horizontal
 * LinearLayoutManager and a GalleryAdapter to galleryRecycler once, and bind only hands the
 * gallery's items to that adapter. The layoutManager is public, so code outside the holder can
 * reach the nested list's scroll state.
 */
package ch.tutti.catalog.listings.adapter.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.catalog.listings.adapter.GalleryAdapter
import ch.tutti.catalog.listings.model.CatalogGalleryItem
import ch.tutti.catalog.listings.model.Listing
import ch.tutti.data.model.ad.ItemId

internal class GalleryHolder(itemView: View, itemListener: ItemListener) : RecyclerView.ViewHolder(itemView) {
    val layoutManager =
        LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
    private val adapter = GalleryAdapter(itemListener)

    fun bind(catalogGalleryItem: CatalogGalleryItem) {
        adapter.setItems(catalogGalleryItem.items)
    }

    init {
        itemView.findViewById<RecyclerView>(R.id.galleryRecycler).apply {
            this.layoutManager = this@GalleryHolder.layoutManager
            setHasFixedSize(true)
            adapter = this@GalleryHolder.adapter
        }
    }

    /**
     * Unlike the position-based listeners, this reports favorites by ItemId and selection by the
     * Listing itself.
     */
    interface ItemListener {
        fun onItemFavorited(id: ItemId, favorited: Boolean)
        fun onItemSelected(item: Listing)
    }
}
