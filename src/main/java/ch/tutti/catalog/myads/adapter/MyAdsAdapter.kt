/*
 * Shows ad items in an endless RecyclerView list and reports interactions as view events.
 * updateItems diffs the new list against the held one and swaps the contents before dispatching,
 * so binding and click handling read the new items. Each bind works out which page of 30 rows the
 * position falls on and emits DisplayedPageChangeEvent when that page changes. Item and action
 * clicks go out as MyAdsFragmentEvents through the same subject.
 */
package ch.tutti.catalog.myads.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.catalog.event.DisplayedPageChangeEvent
import ch.tutti.catalog.myads.adapter.viewholder.ItemHolder
import ch.tutti.catalog.myads.event.MyAdsFragmentEvents
import ch.tutti.catalog.myads.model.CatalogListItem
import ch.tutti.catalog.myads.model.MyAdsListItem
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.ui.adapter.EndlessListAdapter
import ch.tutti.ui.timestamp.DisplayTimestamp
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import okhttp3.internal.toImmutableList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class MyAdsAdapter(private val context: Context) :
    EndlessListAdapter(),
    KoinComponent {
    private val items: MutableList<CatalogListItem> = mutableListOf()
    private val displayTimestamp: DisplayTimestamp by inject { parametersOf(context) }

    private val adapterEvents: PublishSubject<ViewEvent> = PublishSubject.create()
    /**
     * hide() exposes the events as a plain Observable, so callers cannot push events into the
     * subject.
     */
    fun adapterEvents(): Observable<ViewEvent> = adapterEvents.hide()

    /**
     * -1 matches no real page, because pages start at 1, so the first bind always emits a page
     * event.
     */
    private var currentPage = -1

    fun updateItems(newItems: List<CatalogListItem>) {
        val diffCallback = ListingItemDiffCallBack(
            oldList = items.toImmutableList(),
            newList = newItems.toImmutableList(),
        )
        val diff = DiffUtil.calculateDiff(diffCallback)
        // Contents are replaced before dispatching, so rebinds caused by the dispatched updates
        // read the new list.
        items.clear()
        items.addAll(newItems)
        diff.dispatchUpdatesTo(this)
    }

    override val realItemCount: Int
        get() = items.count()

    override fun onCreateVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemHolder(
            inflateView(R.layout.myad_item, parent),
            createItemListener(),
            displayTimestamp,
        )

    override fun onBindVH(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        when (holder) {
            is ItemHolder -> {
                bindListing(holder, position)
            }
        }

        updatePageIfNeeded(position)
    }

    private fun bindListing(holder: ItemHolder, position: Int) {
        val item = items[position] as MyAdsListItem
        holder.bind(item)
    }

    private fun createItemListener(): MyAdsListener {
        return object : MyAdsListener {
            override fun onItemClicked(position: Int) {
                (items[position] as? MyAdsListItem)?.let { item ->
                    adapterEvents.onNext(MyAdsFragmentEvents.ItemClicked(item))
                }
            }

            override fun onItemActionClicked(position: Int) {
                (items[position] as? MyAdsListItem)?.let { item ->
                    adapterEvents.onNext(MyAdsFragmentEvents.ItemActionClicked(item))
                }
            }
        }
    }

    private fun updatePageIfNeeded(position: Int) {
        // Positions 0–29 are page 1 and 30–59 are page 2. For example, position 45 gives 45 / 30 +
        // 1 = 2.
        val page = (position / 30) + 1

        // The event is sent only on a change, so binding many rows within one page sends a single
        // event.
        if (currentPage != page) {
            adapterEvents.onNext(DisplayedPageChangeEvent(page))
            currentPage = page
        }
    }
}
