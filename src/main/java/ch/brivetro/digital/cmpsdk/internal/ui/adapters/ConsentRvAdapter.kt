/*
 * Shows consent entries in a RecyclerView with one ConsentViewHolder per item. On each bind the
 * adapter copies its two callbacks into the holder, so callbacks set after the adapter was created
 * still reach rows bound later.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.brivetro.digital.cmpsdk.internal.ui.model.ConsentVhModel
import ch.brivetro.digital.cmpsdk.internal.ui.viewholders.ConsentViewHolder

open class ConsentRvAdapter(private val items: List<ConsentVhModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var consentChangedCallback: ((ConsentVhModel) -> Unit)? = null
    var onInfoClickedCallback: ((ConsentVhModel) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ConsentViewHolder)?.apply {
            consentChangedCallback = this@ConsentRvAdapter.consentChangedCallback
            onInfoClickedCallback = this@ConsentRvAdapter.onInfoClickedCallback
            // This reads the holder's adapterPosition rather than the position argument.
            // Subclasses can shift it so that extra rows do not index into items.
            val adjustedPos = getAdjustedPositionIfNeeded(holder.adapterPosition)
            bindView(items[adjustedPos])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = ConsentViewHolder(parent)

    open fun getAdjustedPositionIfNeeded(position: Int): Int = position
}
