/*
 * Offers the confirmation dialog through RxJava. The callback version of showConfirmAction is
 * delegated to a MyItemsOptionDialog built from the same context. Each Rx call creates its own
 * subject for the returned stream, while confirmations also go to outputSubject, which events
 * exposes to all listeners. Because these are PublishSubjects, a caller must subscribe before the
 * user taps, or the confirmation is missed.
 */
package ch.tutti.li.myads.view.dialogs

import android.content.Context

import androidx.appcompat.app.AlertDialog

import ch.tutti.R

import ch.tutti.li.myads.view.dialogs.MyItemOptionsDialogRx.ActionConfirmed
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class MyItemsOptionDialogRx(private val context: Context) : MyItemOptionsDialogRx, MyItemOptionsDialog by MyItemsOptionDialog(context) {

    /**
     * Shared across every dialog this instance shows. It is never completed, so events stays open.
     */
    private val outputSubject = PublishSubject.create<ActionConfirmed>()
    /**
     * hide() keeps callers from casting back to the subject and emitting themselves.
     */
    override val events: Observable<ActionConfirmed>
        get() = outputSubject.hide()

    /**
     * Returns a per-dialog stream that emits the action on confirm or completes on cancel.
     */
    override fun showConfirmAction(adAction: MyItemOptionsDialog.Action): Observable<ActionConfirmed> {
        val dialogSubject = PublishSubject.create<ActionConfirmed>()
        AlertDialog.Builder(context, R.style.AlertDialogTheme)
            .setMessage(getConfirmMessage(adAction))
            .setPositiveButton(getPositiveButtonText(adAction)) { _, _ ->
                outputSubject.onNext(ActionConfirmed(adAction))
                // Emits to the shared stream first, then to this dialog's own stream.
                dialogSubject.onNext(ActionConfirmed(adAction))
            }
            .setNegativeButton(R.string.action_cancel) { _, _ ->
                dialogSubject.onComplete()
            }
            .show()
        return dialogSubject.hide()
    }

    /**
     * Same mapping as in MyItemsOptionDialog.
     */
    private fun getConfirmMessage(confirmMessage: MyItemOptionsDialog.Action): Int = when (confirmMessage) {
        MyItemOptionsDialog.Action.DELETE -> R.string.delete_ad_message
        MyItemOptionsDialog.Action.DEACTIVATE -> R.string.pause_ad_message
        else -> R.string.are_you_sure
    }

    private fun getPositiveButtonText(positiveButtonText: MyItemOptionsDialog.Action): Int = when (positiveButtonText) {
        MyItemOptionsDialog.Action.DELETE -> R.string.ad_option_delete
        MyItemOptionsDialog.Action.DEACTIVATE -> R.string.ad_option_deactivate
        else -> R.string.action_ok
    }
}
