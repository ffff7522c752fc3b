/*
 * Shows a bottom sheet that asks why a listing is being removed and reports the chosen reason to a
 * callback. The constructor inflates the layout once and attaches it to a cancelable dialog. Each
 * call to show rebinds the three option views to the given item id. Tapping an option passes that
 * item and its reason to the callback and then dismisses the dialog. Cancelling with back or an
 * outside tap calls nothing.
 */
package ch.tutti.delete_feedback

import android.content.Context
import android.view.View
import ch.tutti.R
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.listing.ItemId
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Dialog to ask for a reason for listing removal
 */
class DeleteFeedbackBottomSheetDialog(
    context: Context,
    private val onReasonSelected: (ItemId, DeletionReason) -> Unit
) {

    private val dialog: BottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
    private val view: View = View.inflate(context, R.layout.dialog_delete_feedback, null)
    private val soldOnTutti: View = view.findViewById(R.id.soldOnTutti)
    private val soldOnOther: View = view.findViewById(R.id.soldOther)
    private val otherReason: View = view.findViewById(R.id.otherReason)

    init {
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    /**
     * Listeners are rebound even while the sheet is visible, so a second call retargets the open
     * sheet to the new item without reopening it.
     */
    fun show(itemId: ItemId) {
        setupFeedbackItems(itemId)

        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    private fun setupFeedbackItems(itemId: ItemId) {
        soldOnTutti.setOnClickListener {
            requestRemovalFeedback(itemId, DeletionReason.SOLD_ON_CLASSIFIEDS_PLATFORM)
        }
        soldOnOther.setOnClickListener {
            requestRemovalFeedback(itemId, DeletionReason.SOLD_ELSEWHERE)
        }
        otherReason.setOnClickListener {
            requestRemovalFeedback(itemId, DeletionReason.OTHER)
        }
    }

    /**
     * The callback runs before dismiss, so it sees the dialog still open.
     */
    private fun requestRemovalFeedback(itemId: ItemId, reason: DeletionReason) {
        onReasonSelected(itemId, reason)
        dialog.dismiss()
    }
}
