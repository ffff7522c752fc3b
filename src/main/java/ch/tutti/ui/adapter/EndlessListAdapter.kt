/*
 * Adds an endless-scrolling loader row after the rows a subclass supplies. Binding a row near the
 * end emits OnLoadMore on loadMoreEvents and marks the adapter as loading. The caller must then
 * load the next page and call setLoadingComplete, which allows the next event and rebinds the
 * loader row.
 */
package ch.tutti.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.core.view.events.adapter.OnLoadMore
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * threshold is how many rows from the end a bind may start a load.
 */
abstract class EndlessListAdapter(private val threshold: Int = 3) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A PublishSubject does not replay, so a subscriber added after an emission misses it.
     */
    private val loadMoreSubject: PublishSubject<OnLoadMore> = PublishSubject.create()

    /**
     * Once true, no more events are emitted until setLoadingComplete passes false.
     */
    private var isLimitReached = false
    private var isLoading = false

    /**
     * The loader's layout id is also its view type, so getItemVType must not return
     * R.layout.list_item_loading.
     */
    final override fun getItemViewType(position: Int): Int =
            if (position == realItemCount) R.layout.list_item_loading else getItemVType(position)

    /**
     * The extra row is the loader, so it exists even when the list is empty.
     */
    final override fun getItemCount(): Int =
            realItemCount + 1

    abstract val realItemCount: Int

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == R.layout.list_item_loading) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loading, parent, false)
                LoaderViewHolder(view)
            } else {
                onCreateVH(parent, viewType)
            }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        maybeLoadMore(position)
        if (holder is EndlessListAdapter.LoaderViewHolder) {
            holder.bind(isLoading)
        } else {
            onBindVH(holder, position, ArrayList())
        }
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        maybeLoadMore(position)
        if (holder is EndlessListAdapter.LoaderViewHolder) {
            holder.bind(isLoading)
        } else {
            onBindVH(holder, position, payloads)
        }
    }

    open fun getItemVType(position: Int): Int = 0

    abstract fun onCreateVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindVH(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>)

    fun setLoadingComplete(isLimitReached: Boolean) {
        this.isLoading = false
        this.isLimitReached = isLimitReached
        notifyItemChanged(realItemCount)
    }

    fun loadMoreEvents(): Observable<OnLoadMore> = loadMoreSubject.hide()

    private fun maybeLoadMore(position: Int) {
        // With threshold 3 and 10 real rows, itemCount is 11, so binding position 8 triggers a
        // load (8 + 3 >= 11) but position 7 does not. position > 0 stops an empty list, whose only
        // row is the loader at 0, from triggering one.
        if (!isLoading && !isLimitReached && position > 0 && position + threshold >= itemCount) {
            isLoading = true
            loadMoreSubject.onNext(OnLoadMore)
        }
    }

    protected fun inflateView(@LayoutRes layoutRes: Int, parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return view
    }

    inner class LoaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(isLoading: Boolean) {
            // Visibility depends only on isLoading, not on isLimitReached.
            view.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }
}
