/*
 * Shows an OK/Cancel confirmation dialog and reports the outcome through an Rx Maybe instead of
 * callbacks. The create function stores the message and the cancel flag in the fragment arguments.
 * The show function attaches the fragment and returns the first element of this instance's
 * PublishSubject. onCreateDialog reads the arguments back to build a MaterialDialog. OK emits a
 * DialogAction, so the Maybe succeeds; Cancel, a system cancel, or the fragment pausing each
 * complete the subject, so the Maybe completes empty.
 */
package ch.tutti.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ch.tutti.R
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.Maybe
import io.reactivex.subjects.PublishSubject

class ConfirmDialogFragment : DialogFragment() {

    sealed interface DialogEvent {
        class DialogAction : DialogEvent
    }

    private val dialogEvents = PublishSubject.create<DialogEvent.DialogAction>()

    fun show(manager: FragmentManager): Maybe<DialogEvent.DialogAction> {
        super.show(manager, null)
        // firstElement yields a Maybe that succeeds with the first DialogAction, or completes
        // empty if the subject completes first.
        return dialogEvents.firstElement()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments or a missing key default to cancelable; the same flag is applied to
        // the fragment here and to the builder below.
        isCancelable = arguments?.getBoolean(BUNDLE_KEY_CANCELLABLE, true) ?: true
        val dialog = MaterialDialog.Builder(context!!)
            .content(arguments?.getString(BUNDLE_KEY_MESSAGE) ?: "")
            .cancelable(arguments?.getBoolean(BUNDLE_KEY_CANCELLABLE, true) ?: true)
            .positiveText(R.string.action_ok)
            .onPositive { _, _ ->
                dialogEvents.onNext(DialogEvent.DialogAction())
            }
            .negativeText(R.string.action_cancel)
            .onNegative { _, _ ->
                dialogEvents.onComplete()
            }
            .build()
        // These flags stop the dialog window from taking key input focus, and
        // FLAG_ALT_FOCUSABLE_IM changes how it layers with the input method.
        dialog.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel by back press or outside touch ends like the Cancel button, with the Maybe
        // completing empty.
        dialogEvents.onComplete()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen ends the interaction as a cancel; dismissAllowingStateLoss keeps the
        // dismissal from failing if state was already saved.
        dialogEvents.onComplete()
        dismissAllowingStateLoss()
    }

    companion object {

        private const val BUNDLE_KEY_TITLE = "title"
        private const val BUNDLE_KEY_MESSAGE = "message"
        private const val BUNDLE_KEY_CANCELLABLE = "cancelable"

        @JvmStatic
        fun create(title: String?, message: String?, isCancelable: Boolean): ConfirmDialogFragment {
            // A null message is stored as null and later shown as empty content.
            val fragment = ConfirmDialogFragment()
            val args = Bundle().apply {
                putString(BUNDLE_KEY_TITLE, title)
                putString(BUNDLE_KEY_MESSAGE, message)
                putBoolean(BUNDLE_KEY_CANCELLABLE, isCancelable)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
