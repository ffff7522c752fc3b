/*
 * Shows quick-reply choices in a bottom sheet and reports the outcome through a Maybe. Tapping a
 * choice emits an ItemSelectedEvent for that item and dismisses the sheet, while dismissing
 * without a tap completes the Maybe empty. The dialog and its views are built once per instance,
 * and their content is refilled on each subscription, so one instance can be shown again.
 */
package ch.tutti.catalog.details.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import ch.tutti.R
import ch.tutti.catalog.adreply.Position
import ch.tutti.catalog.adreply.QuickReplyItem
import ch.tutti.core.rx.safeOnComplete
import ch.tutti.core.rx.safeOnSuccess
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.ViewEvent

import com.google.android.material.bottomsheet.BottomSheetDialog

import io.reactivex.Maybe

internal class QuickReplyBottomSheetDialog(private val activity: Activity) : QuickRepliesView {

    private val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme)
    private val view = View.inflate(activity, R.layout.dialog_quick_reply, null)
    private val layoutInflater = LayoutInflater.from(activity)
    private val quickRepliesContainer: LinearLayout = view.findViewById(R.id.quickRepliesContainer)

    init {
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun showOptions(quickReplyItems: List<QuickReplyItem>): Maybe<ViewEvent> {
        // Nothing is shown until subscription; each subscriber clears and refills the same
        // container and replaces the dismiss listener.
        return Maybe.create { emitter ->
            quickRepliesContainer.removeAllViews()
            quickReplyItems.forEach { item ->
                val quickReplyLayout = when (item.position) {
                    // Items placed at the bottom use the alternate item layout, and all others use
                    // the default one.
                    Position.BOTTOM -> R.layout.dialog_quick_reply_item_alt
                    else -> R.layout.dialog_quick_reply_item
                }
                // Passing false for attaching returns the TextView itself, carrying the
                // container's layout params, and it is added explicitly below.
                val textView = layoutInflater.inflate(quickReplyLayout, quickRepliesContainer, false) as TextView
                textView.text = activity.getString(item.titleResId)
                quickRepliesContainer.addView(textView)

                textView.setOnClickListener {
                    emitter.safeOnSuccess(ItemSelectedEvent(item))
                    // Dismissing also fires the dismiss listener, but a Maybe ends at its first
                    // terminal event, so the success stands.
                    dialog.dismiss()
                }
            }
            // Back press and touches outside, both allowed in init, reach this listener and end
            // the Maybe without a value.
            dialog.setOnDismissListener { emitter.safeOnComplete() }
            dialog.show()
        }
    }
}
