/*
 * Drives a bottom-sheet dialog that shows one of three panels: info, progress or error. showDialog
 * resets to the info panel, creates a fresh event subject, wires both buttons to it and completes
 * it when the dialog is dismissed. showProgress and showError then swap panels while the sheet
 * stays open. showDialog must run before any button click or dismissal, because the subject is
 * only assigned there.
 */
package ch.tutti.subscriptions.dialogs

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import ch.tutti.R
import ch.tutti.core.utils.LinkTransformationMethod
import ch.tutti.subscriptions.dialogs.VerificationRequiredDialog.DialogEvent
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class VerificationRequiredDialogProvider(context: Context) : VerificationRequiredDialog {

    private val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme_Full)
    private val view: View = View.inflate(context, R.layout.dialog_purchase_verification_required, null)

    private val verificationInfo: View = view.findViewById(R.id.verificationInfo)
    private val verificationProgress: View = view.findViewById(R.id.verificationProgress)
    private val verificationError: View = view.findViewById(R.id.verificationError)
    private val verificationErrorMessage: TextView = view.findViewById(R.id.verificationErrorMessage)
    private val retryVerificationBtn: Button = view.findViewById(R.id.retryVerificationBtn)
    private val retryVerificationCloseBtn: Button = view.findViewById(R.id.retryVerificationCloseBtn)
    /**
     * Replaced on each showDialog call; the button and dismiss listeners read this property at
     * event time, so they always target the newest subject, and reading it before the first call
     * throws because it is lateinit.
     */
    private lateinit var dialogEvents: Subject<DialogEvent>

    init {
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun showDialog(): Observable<DialogEvent> {
        verificationInfo.isVisible = true
        verificationError.isVisible = false
        verificationProgress.isVisible = false

        dialogEvents = PublishSubject.create()

        retryVerificationBtn.setOnClickListener {
            dialogEvents.onNext(DialogEvent.VerifyPurchase)
        }
        retryVerificationCloseBtn.setOnClickListener {
            dialogEvents.onNext(DialogEvent.VerifyPurchaseCancel)
            // Emitting before dismissing ensures subscribers receive the cancel event before the
            // dismiss listener completes the subject.
            dismissDialog()
        }

        dialog.setOnDismissListener {
            dialogEvents.onComplete()
        }

        dialog.show()

        // hide() exposes the subject as a plain Observable so callers cannot push events into it.
        return dialogEvents.hide()
    }

    override fun showProgress() {
        verificationInfo.isVisible = false
        verificationError.isVisible = false
        verificationProgress.isVisible = true
    }

    override fun showError() {
        verificationErrorMessage.setMovementMethod(LinkMovementMethod.getInstance())
        verificationErrorMessage.setTransformationMethod(LinkTransformationMethod())
        verificationInfo.isVisible = false
        verificationError.isVisible = true
        verificationProgress.isVisible = false
    }

    override fun dismissDialog() {
        dialog.dismiss()
    }
}
