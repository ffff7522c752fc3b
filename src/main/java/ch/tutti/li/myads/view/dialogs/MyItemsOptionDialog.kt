/*
 * Shows an AlertDialog whose message and positive button label depend on the action. The confirm
 * callback runs only when the positive button is tapped. Cancel does nothing beyond closing the
 * dialog.
 */
package ch.tutti.li.myads.view.dialogs

import android.content.Context

import androidx.appcompat.app.AlertDialog

import ch.tutti.R

class MyItemsOptionDialog(private val context: Context) : MyItemOptionsDialog {

    override fun showConfirmAction(
        adAction: MyItemOptionsDialog.Action,
        onConfirm: (() -> Unit)?,
    ) {
        // Builds a new dialog on each call. If onConfirm is null, the positive button only closes
        // the dialog.
        AlertDialog.Builder(context, R.style.AlertDialogTheme)
            .setMessage(getConfirmMessage(adAction))
            .setPositiveButton(getPositiveButtonText(adAction)) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(R.string.action_cancel) { _, _ -> }
            .show()
    }

    /**
     * Maps the action to a message, for example DEACTIVATE to pause_ad_message. OTHER falls to the
     * else branch.
     */
    private fun getConfirmMessage(confirmMessage: MyItemOptionsDialog.Action): Int = when (confirmMessage) {
        MyItemOptionsDialog.Action.DELETE -> R.string.delete_ad_message
        MyItemOptionsDialog.Action.DEACTIVATE -> R.string.pause_ad_message
        else -> R.string.are_you_sure
    }

    /**
     * DELETE gets ad_option_delete. OTHER gets action_ok.
     */
    private fun getPositiveButtonText(positiveButtonText: MyItemOptionsDialog.Action): Int = when (positiveButtonText) {
        MyItemOptionsDialog.Action.DELETE -> R.string.ad_option_delete
        MyItemOptionsDialog.Action.DEACTIVATE -> R.string.ad_option_deactivate
        else -> R.string.action_ok
    }
}
