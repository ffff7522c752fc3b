package ch.tutti.image_picker.picker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even gaps between the cells of a grid of [maxColumns] columns. */
internal class PhotoSpaceDecoration(
    private val maxColumns: Int,
    private val spacingInPixels: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % maxColumns
        outRect.left = spacingInPixels * column / maxColumns
        outRect.right = spacingInPixels - spacingInPixels * (column + 1) / maxColumns
        if (position >= maxColumns) outRect.top = spacingInPixels
    }
}
