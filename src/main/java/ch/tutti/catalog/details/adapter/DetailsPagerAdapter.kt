/*
 * Feeds a ViewPager with one DetailsFragment per ItemId and asks for more items when the user
 * reaches the end of the list. Creating a page near the end emits OnLoadMore on loadMoreEvents
 * once. The caller then passes the whole, grown list to addItems, which clears the loading flag
 * and records whether the limit was hit.
 */
package ch.tutti.catalog.details.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import ch.tutti.catalog.details.DetailsFragment
import ch.tutti.core.view.events.adapter.OnLoadMore
import ch.tutti.data.model.ad.ItemId

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class DetailsPagerAdapter(
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var isLimitReached: Boolean = false
    private var isLoading: Boolean = false
    private val loadMoreSubject = PublishSubject.create<OnLoadMore>()
    private val items = mutableListOf<ItemId>()

    /**
     * Replaces the list rather than appending to it; for example, 20 items with limit 20 marks the
     * limit reached and stops further load requests.
     */
    fun addItems(newItems: List<ItemId>, limit: Int) {
        items.clear()
        items.addAll(newItems)
        setLoadingComplete(items.size >= limit)
    }

    fun getItemId(i: Int) = items[i]

    private fun setLoadingComplete(isLimitReached: Boolean) {
        isLoading = false
        this.isLimitReached = isLimitReached
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        maybeLoadMore(position)
        return DetailsFragment.newInstance(items[position])
    }

    private fun maybeLoadMore(position: Int) {
        // Fires when the page being created is the last one, for example position 9 of 10 items,
        // but not for position 0. It fires at most once until addItems resets isLoading.
        if (!isLoading && !isLimitReached && position > 0 && position + 1 >= items.size) {
            isLoading = true
            loadMoreSubject.onNext(OnLoadMore)
        }
    }

    fun loadMoreEvents(): Observable<OnLoadMore> = loadMoreSubject.hide()

    override fun getCount(): Int = items.size

    companion object

}
