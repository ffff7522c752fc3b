/*
 * Adds one header row at position 0 in front of the consent items; the header opens partners
 * through openPartnersCallback. The row count is one more than the number of items, and each item
 * position is shifted down by one, so position 1 reads items[0]. With three items the list shows
 * four rows.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.brivetro.digital.cmpsdk.internal.ui.model.ConsentVhModel
import ch.brivetro.digital.cmpsdk.internal.ui.viewholders.HeaderViewHolder

class PurposesRvAdapter(items: List<ConsentVhModel>) : ConsentRvAdapter(items) {

    var openPartnersCallback: (() -> Unit)? = null

    // The header occupies position 0, so item positions are shifted by one
    override fun getAdjustedPositionIfNeeded(position: Int): Int = super.getAdjustedPositionIfNeeded(position) - 1

    override fun getItemCount(): Int = super.getItemCount() + 1

    /**
     * Super runs for every holder but only binds ConsentViewHolder rows, so this override binds
     * the header itself when the holder is a HeaderViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as? HeaderViewHolder)?.apply {
            openPartnersCallback = this@PurposesRvAdapter.openPartnersCallback
            bindView()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> HeaderViewHolder(parent)
        else -> super.onCreateViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> TYPE_HEADER
        else -> TYPE_ITEM
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_HEADER = 1
    }
}
