/*
 * Pages through detail fragments built from a list of page infos. Each addItems call replaces the
 * whole list and records whether the total count has been reached. When a requested page lies
 * within DEFAULT_THRESHOLD of the list's end, onLoadMore runs before that page's fragment is
 * created.
 */
package ch.tutti.pdp.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class DetailsPagerAdapter(
    fragmentManager: FragmentManager,
    private val onLoadMore: () -> Unit,
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val items: MutableList<DetailsPagerState.PageInfo> = mutableListOf()

    private var isLoading: Boolean = false
    private var isLimitReached: Boolean = false

    fun addItems(newItems: List<DetailsPagerState.PageInfo>, totalItems: Int) {
        items.clear()
        items.addAll(newItems)

        setLoadingComplete(limitReached = items.size >= totalItems)
    }

    private fun setLoadingComplete(limitReached: Boolean) {
        isLoading = false
        isLimitReached = limitReached
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        // With 5 items, position 3 gives 3 + 1 = 4, which is less than 5, so it does not trigger a
        // load. Position 4 gives 5 >= 5, so it does.
        if (position + DEFAULT_THRESHOLD >= items.size) {
            onLoadMore()
        }

        return items[position].let {
            DetailsFragment.newInstance(it.id, it.shouldStartPromote)
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    companion object {
        const val DEFAULT_THRESHOLD = 1
    }
}
