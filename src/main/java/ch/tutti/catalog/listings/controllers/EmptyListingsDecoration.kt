package ch.tutti.catalog.listings.controllers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Added while a search has no listings: the last row (the sorting header or a banner) is pushed
 * down by the rest of the list's height, so the rows stay at the top of an otherwise empty list.
 */
internal class EmptyListingsDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.bottom = (recyclerView.height - view.bottom).coerceAtLeast(0)
        }
    }
}
