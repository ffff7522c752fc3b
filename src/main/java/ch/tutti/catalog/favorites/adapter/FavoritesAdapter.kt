/*
 * Shows items in a RecyclerView with every row marked as a favorite, and turns row taps and
 * favorite toggles into ViewEvents on one stream. The caller fills the rows with setItems,
 * subscribes to adapterEvents, and calls removeItem to drop a row. removeItem emits EmptyFavorites
 * whenever the list is left empty.
 */
package ch.tutti.catalog.favorites.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.tutti.R
import ch.tutti.catalog.event.CatalogViewEvent
import ch.tutti.catalog.extensions.getDisplayValue
import ch.tutti.catalog.extensions.loadThumbnail
import ch.tutti.catalog.favorites.event.EmptyFavorites
import ch.tutti.catalog.listings.getLocationName
import ch.tutti.catalog.view.FavoriteView
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId
import ch.tutti.ui.timestamp.DisplayTimestamp

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class FavoritesAdapter(private val context: Context) :
    RecyclerView.Adapter<FavoritesAdapter.ItemViewHolder>(), KoinComponent {

    /**
     * A PublishSubject replays nothing, so only subscribers already attached receive an event.
     */
    internal val adapterSubject = PublishSubject.create<ViewEvent>()
    /**
     * hide() exposes the stream without letting outside callers cast it back and emit into it.
     */
    val adapterEvents: Observable<ViewEvent> = adapterSubject.hide()

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val list = mutableListOf<Item>()
    /**
     * Resolved lazily through Koin on first use, with this adapter's context as the injection
     * parameter.
     */
    private val displayTimestamp: DisplayTimestamp by inject { parametersOf(context) }

    fun setItems(newList: List<Item>) {
        list.clear()
        list.addAll(newList)
        // Rebinds every row, since the whole backing list was replaced.
        notifyDataSetChanged()
    }

    fun removeItem(itemId: ItemId) {
        // Only the first row with a matching id is removed; later duplicates stay.
        val pos = list.indexOfFirst { item -> item.id == itemId }
        if (pos >= 0) {
            list.removeAt(pos)
            notifyItemRemoved(pos)
        }

        // Checked even when no row matched, so calling this on an already empty list still emits
        // EmptyFavorites.
        if (list.isEmpty()) {
            adapterSubject.onNext(EmptyFavorites)
        }
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = layoutInflater.inflate(R.layout.favorites_list_item, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        private val title: TextView = view.findViewById(R.id.title)
        private val subtitle: TextView = view.findViewById(R.id.subtitle)
        private val price: TextView = view.findViewById(R.id.price)
        private val footer: TextView = view.findViewById(R.id.footer)
        private val favorite: FavoriteView = view.findViewById(R.id.favorite)

        fun bind(item: Item) {
            thumbnail.loadThumbnail(item.thumbnailUrl)
            title.text = item.subject
            subtitle.text = item.body
            // A null price leaves the field blank.
            price.text = item.price?.getDisplayValue()
            val location = item.location.getLocationName()
            // With a timestamp the footer reads "<location>, <formatted time>"; without one it
            // shows the location alone.
            footer.text = item.timestamp?.let { timestamp ->
                "$location, ${displayTimestamp(timestamp)}"
            } ?: location

            favorite.isFavorite = true
            // Every item here is a favorite, so any toggle means removal
            favorite.setOnFavoriteChanged {
                adapterSubject.onNext(CatalogViewEvent.RemoveItemFromFavorite(item.id))
            }

            // Each bind replaces the holder's previous listeners, so a recycled view reports the
            // id of the item it now shows.
            itemView.setOnClickListener {
                adapterSubject.onNext(ItemSelectedEvent(item.id))
            }
        }
    }

}
