/*
 * Wraps a cancelable Material bottom sheet that lists quick-reply options as tappable text rows.
 * The layout is inflated once in init and reused. Each showOptions call rebuilds the rows and then
 * shows the sheet. Tapping a row passes its item to onItemSelected and dismisses the sheet.
 */
package ch.tutti.adreply.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ch.tutti.adreply.R
import ch.tutti.common_domain.entities.ad_reply.Position
import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import com.google.android.material.bottomsheet.BottomSheetDialog

class QuickReplyBottomSheetDialog(context: Context, private val onItemSelected: (QuickReplyItem) -> Unit) {

    private val dialog: BottomSheetDialog = BottomSheetDialog(
        context,
        R.style.BottomSheetDialogTheme
    )

    private val view: View

    private val layoutInflater = LayoutInflater.from(context)

    private val quickRepliesContainer: LinearLayout

    init {
        view = View.inflate(context, R.layout.dialog_quick_reply, null)
        quickRepliesContainer = view.findViewById(R.id.quickRepliesContainer)

        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    fun showOptions(quickReplyItems: List<QuickReplyItem>) {
        // Clears rows from an earlier call so that repeated calls do not append duplicates.
        quickRepliesContainer.removeAllViews()
        for (item in quickReplyItems) {
            // BOTTOM items use the alternate row layout; every other position uses the default
            // layout.
            val layoutToInflate = if (item.position == Position.BOTTOM) R.layout.dialog_quick_reply_item_alt else
                R.layout.dialog_quick_reply_item
            // Passing the container with attachToRoot false applies its layout params without
            // adding the view yet. The cast requires both row layouts to have a TextView root.
            val textView = layoutInflater.inflate(
                layoutToInflate,
                quickRepliesContainer,
                false
            ) as TextView

            textView.text = item.title
            quickRepliesContainer.addView(textView)
            textView.setOnClickListener {
                onItemSelected(item)
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}
