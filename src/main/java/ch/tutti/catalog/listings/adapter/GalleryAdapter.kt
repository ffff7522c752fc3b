/*
 * Shows Listing objects in a RecyclerView, inflating listing_gallery_item for every row and
 * binding the Listing at its position. Each holder reports clicks and favourite toggles by adapter
 * position. The adapter maps that position back to a Listing and forwards it to the outer
 * GalleryHolder listener. setItems replaces the whole list and redraws every row.
 */
package ch.tutti.catalog.listings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.catalog.listings.adapter.holder.GalleryHolder
import ch.tutti.catalog.listings.adapter.holder.GalleryItemHolder
import ch.tutti.catalog.listings.model.Listing

internal class GalleryAdapter constructor(private val itemListener: GalleryHolder.ItemListener) :
        RecyclerView.Adapter<GalleryItemHolder>() {

    private val items: ArrayList<Listing> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryItemHolder {
        val layout = R.layout.listing_gallery_item
        val view = LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)
        return GalleryItemHolder(view, itemListener = object : GalleryItemHolder.ItemListener {
            override fun onItemSelected(position: Int) {
                // The position is looked up when the event fires, so it resolves against whatever
                // list setItems last installed.
                val listing = items[position] as? Listing
                if (listing != null) {
                    itemListener.onItemSelected(listing)
                }
            }

            override fun onFavoriteChanged(position: Int, isFavourite: Boolean) {
                val listing = items[position] as? Listing
                if (listing != null) {
                    // Listings without an id never report favourite changes to the outer listener.
                    listing.id?.let { id ->
                        itemListener.onItemFavorited(id, isFavourite)
                    }
                }
            }
        })
    }

    override fun onBindViewHolder(holder: GalleryItemHolder, position: Int) {
        holder.bind(items[position])
    }

    fun setItems(newItems: List<Listing>) {
        items.clear()
        items.addAll(newItems)
        // A full refresh with no per-item diffing, so no move or change animations run.
        notifyDataSetChanged()
    }
}
