/*
 * Shows each saved search and its update count as a RecyclerView row, and reports taps back as
 * view events. setSearches and removeItem edit the shared items list. onBindViewHolder reads that
 * list to fill rows, and each ItemHolder's click listeners read it again at tap time through
 * adapterPosition. Binding runs each search through detailedSearchMapper and fills the title,
 * category and canton rows from configResources. Delete and row taps go into one subject and leave
 * only through adapterEvents.
 */
package ch.tutti.li.savedsearch.view.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.tutti.R
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.config.ConfigResources
import ch.tutti.common_domain.entities.listing.legacy.Category
import ch.tutti.common_domain.entities.region.createRegion
import ch.tutti.data.model.Region
import ch.tutti.data.model.search.FieldStateSearch
import ch.tutti.data.model.search.Search
import ch.tutti.data.model.search.SearchUpdate
import ch.tutti.data.repository.search.DetailedSearchMapper
import ch.tutti.li.savedsearch.view.events.SavedSearchDelete
import ch.tutti.ui.extensions.visibleWhen
import ch.tutti.ui.view.SavedSearchProperty

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SavedSearchesAdapter(
    context: Context,
    private val detailedSearchMapper: DetailedSearchMapper,
    private val configResources: ConfigResources
) : RecyclerView.Adapter<SavedSearchesAdapter.ItemHolder>() {

    /**
     * hide() exposes only the Observable side, so subscribers cannot push events of their own.
     */
    private val adapterEventsSubject = PublishSubject.create<ViewEvent>()
    val adapterEvents: Observable<ViewEvent> = adapterEventsSubject.hide()

    /**
     * Click handlers index into this list by adapter position, so it must stay in step with the
     * notify calls below.
     */
    private val items: MutableList<SearchUpdate> = mutableListOf()
    private val allCategories = context.getString(R.string.all_categories)
    private val allCantons = context.getString(R.string.whole_country)

    /**
     * Copies the elements into the adapter's own list, so later changes to newList do not reach
     * the rows; every row is rebound.
     */
    fun setSearches(newList: List<SearchUpdate>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    fun removeItem(search: Search) {
        // Matches by equality and removes only the first match. An unknown search changes nothing,
        // and notifyItemRemoved updates just that one row.
        val index = items.indexOfFirst { it.search == search }
        if (index != -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.saved_searches_list_item, parent, false)

        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val title: SavedSearchProperty = itemView.findViewById(R.id.title)
        private val categoryView: SavedSearchProperty = itemView.findViewById(R.id.category)
        private val canton: SavedSearchProperty = itemView.findViewById(R.id.canton)
        private val badge: TextView = itemView.findViewById(R.id.badge)
        private val deleteButton: View = itemView.findViewById(R.id.button_delete)

        init {
            deleteButton.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is not bound to a position, and
                // indexing items with it would throw. The cast requires every item's search to be
                // a FieldStateSearch.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    adapterEventsSubject.onNext(SavedSearchDelete(items[adapterPosition].search as FieldStateSearch))
                }
            }

            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    adapterEventsSubject.onNext(ItemSelectedEvent(items[adapterPosition].search as FieldStateSearch))
                }
            }
        }

        fun bind(searchUpdate: SearchUpdate) {

            val detailedSearch = detailedSearchMapper(searchUpdate.search)

            if (detailedSearch.query.isNullOrEmpty()) {
                title.visibility = View.GONE
                title.setIcon(-1)
            } else {
                val spannableBuilder = SpannableStringBuilder()
                // Arguments are evaluated left to right, so start is the length before append and
                // end is the length after. For the query "bike" on a fresh builder, the bold span
                // covers 0 to 4, which is the whole title.
                spannableBuilder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    spannableBuilder.length,
                    spannableBuilder.append(detailedSearch.query).length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                title.setText(SpannableString.valueOf(SpannedString(spannableBuilder)))
                title.setIcon(R.drawable.ic_search_v)
                title.visibility = View.VISIBLE
            }

            badge.text = searchUpdate.updateCount.toString()
            // The count is always written, but the badge shows only for positive counts, so a
            // count of 0 shows nothing.
            badge.visibleWhen { searchUpdate.updateCount > 0 }

            // A category id that matches no Category value falls back to OTHER. No id at all shows
            // the all-categories text.
            if (detailedSearch.categoryGroup.categoryId != null) {
                val category = Category
                    .values()
                    .firstOrNull { it.id == detailedSearch.categoryGroup.categoryId } ?: Category.OTHER

                categoryView.setText(configResources.getCategoryName(category, detailedSearch.categoryGroup.subCategoryId?.toString()))
                categoryView.setIcon(configResources.getCategoryIcon(category))
            } else {
                categoryView.setText(allCategories)
                categoryView.setIcon(-1)
            }

            // The icon is set for every region, including Region.CH; only the text switches to the
            // whole-country string for CH.
            canton.setIcon(configResources.getRegionIcon(createRegion(detailedSearch.region.id)))

            if (detailedSearch.region != Region.CH) {
                canton.setText(configResources.getRegionName(createRegion(detailedSearch.region.id)))
            } else {
                canton.setText(allCantons)
            }
        }
    }
}
