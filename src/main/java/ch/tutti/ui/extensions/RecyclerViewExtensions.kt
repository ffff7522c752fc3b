/*
 * Scrolls a RecyclerView to its top only when it has items, and can keep it at the top when items
 * are inserted at position 0.
 */
package ch.tutti.ui.extensions

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.scrollToFirstItem() {
    if ((adapter?.itemCount ?: 0) > 0) {
        scrollToPosition(0)
    }
}

/**
 * The adapter must be set beforehand; with no adapter, nothing is registered.
 */
fun RecyclerView.fixInitialLoadScroll() {
    adapter?.registerAdapterDataObserver(
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (positionStart == 0) scrollToFirstItem()
            }
        },
    )
}
