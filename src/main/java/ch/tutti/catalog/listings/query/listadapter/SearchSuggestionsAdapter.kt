/*
 * Shows recommended and history search suggestions in a RecyclerView and reports taps as view
 * events. setSuggestions replaces the list and the typed query together, then redraws every row,
 * so bold text is computed against the newest query. Each view holder reads the shared suggestions
 * list by its adapter position at click time. A row tap sends ItemSelectedEvent and a delete-icon
 * tap sends HistoryItemDelete. Both go into one subject that getEvents exposes to observers.
 */
package ch.tutti.catalog.listings.query.listadapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.catalog.listings.query.events.HistoryItemDelete
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.ui.extensions.visibleWhen
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.repository.gravity.GravityRecommendedItem
import ch.tutti.data.repository.gravity.RecommendedSearchItem
import ch.tutti.data.repository.gravity.SearchHistoryRecommendedItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SearchSuggestionsAdapter(context: Context) : RecyclerView.Adapter<SearchSuggestionsAdapter.SuggestionViewHolder>() {

    private val searchHistoryIcon = ContextCompat.getDrawable(context, R.drawable.ic_history_24dp)
    private val searchRecommendationIcon = ContextCompat.getDrawable(context, R.drawable.ic_search_v)
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * A PublishSubject delivers to each subscriber only the events sent after it subscribed, so
     * earlier taps are not replayed.
     */
    private val adapterEvents = PublishSubject.create<ViewEvent>()
    private val suggestions = mutableListOf<RecommendedSearchItem>()

    private var searchQuery: String = ""

    fun setSuggestions(items: Collection<RecommendedSearchItem>, query: String) {
        this.searchQuery = query
        suggestions.clear()
        suggestions.addAll(items)
        // Every row is rebound, because a new query can change the bold text of rows whose item
        // did not change.
        notifyDataSetChanged()
    }

    /**
     * hide() lets callers observe events but not cast back to the subject to emit them.
     */
    fun getEvents(): Observable<ViewEvent> = adapterEvents.hide()

    override fun getItemCount(): Int = suggestions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view = layoutInflater.inflate(R.layout.suggestion_list_item, parent, false)
        return SuggestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        holder.bind(suggestions[position])
    }

    inner class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val itemTypeImageView: ImageView = view.findViewById(R.id.typeImageView)
        private val deleteImageView: ImageView = view.findViewById(R.id.deleteImageView)
        private val searchTermTextView: TextView = view.findViewById(R.id.searchTerm)
        private val categoryTextView: TextView = view.findViewById(R.id.category)

        init {
            view.setOnClickListener {
                // The position is read when the click happens, not captured at bind time.
                // NO_POSITION is -1, and suggestions[-1] would throw.
                when (adapterPosition) {
                    RecyclerView.NO_POSITION -> return@setOnClickListener
                    else -> adapterEvents.onNext(ItemSelectedEvent(suggestions[adapterPosition]))
                }
            }
        }

        fun bind(item: RecommendedSearchItem) {
            bindSearchTerm(item.phrase)
            bindCategory(item)
            // Only GravityRecommendedItem gets the search icon; every other subtype gets the
            // history icon.
            when (item) {
                is GravityRecommendedItem -> itemTypeImageView.setImageDrawable(searchRecommendationIcon)
                else -> itemTypeImageView.setImageDrawable(searchHistoryIcon)
            }
            // The delete icon is shown only for history items.
            deleteImageView.visibleWhen { item is SearchHistoryRecommendedItem }
            // This listener is set again on each bind. It looks up the phrase by the current
            // position instead of using the bound item.
            deleteImageView.setOnClickListener {
                when (adapterPosition) {
                    RecyclerView.NO_POSITION -> return@setOnClickListener
                    else -> adapterEvents.onNext(HistoryItemDelete(suggestions[adapterPosition].phrase))
                }
            }
        }

        // Bolds the parts of the phrase before and after the typed query.
        private fun bindSearchTerm(phrase: String) {
            val spannableText = SpannableStringBuilder(phrase)
            // Example: phrase "Red Bike" and query "bike" give startSpan 4 and endSpan 8, so "Red
            // " is bolded and nothing follows the match.
            val startSpan = phrase.indexOf(searchQuery, ignoreCase = true)
            val endSpan = (startSpan + searchQuery.length).coerceAtMost(phrase.length)
            // A match at index 0 has no prefix to bold.
            if (startSpan > 0) {
                spannableText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    startSpan,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            // Only text remaining after the matched part is bolded; a match that ends the phrase
            // leaves nothing here.
            if (phrase.length > endSpan) {
                spannableText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    endSpan,
                    phrase.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            searchTermTextView.text = spannableText
        }

        private fun bindCategory(item: RecommendedSearchItem) {
            val category = item.categoryName
            // A null or empty name sets GONE, so the row takes no space for it.
            if (category.isNotNullNorEmpty()) {
                categoryTextView.visibility = View.VISIBLE
                categoryTextView.text = categoryTextView.context.getString(R.string.in_category_prefix, category)
            } else {
                categoryTextView.visibility = View.GONE
            }
        }
    }
}
