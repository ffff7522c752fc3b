/*
 * Shows a full-height bottom sheet that asks the user to verify a purchase again. It has an info
 * panel, a progress panel and an error panel, and each of the three show methods leaves exactly
 * one of them visible. showDialog binds the buttons to the given Purchase and opens the sheet on
 * the info panel. showProgress and showError then switch panels in place without closing the
 * sheet.
 */
package ch.tutti.subscriptions.ui

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.core.utils.LinkTransformationMethod
import ch.tutti.subscriptions.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * onReVerifyClicked receives the purchase bound by the latest showDialog call, and onCancel is
 * called whenever the sheet closes.
 */
class VerificationRequiredDialog(
    context: Context,
    private val onReVerifyClicked: (Purchase) -> Unit,
    private val onCancel: () -> Unit
) {

    private val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme_Full)
    private val view = View.inflate(context, R.layout.dialog_purchase_verification_required, null)
    private val verificationInfo: View = view.findViewById(R.id.verificationInfo)
    private val verificationProgress: View = view.findViewById(R.id.verificationProgress)
    private val verificationError: View = view.findViewById(R.id.verificationError)
    private val verificationErrorMessage: TextView = view.findViewById(R.id.verificationErrorMessage)
    private val retryVerificationBtn: Button = view.findViewById(R.id.retryVerificationBtn)
    private val retryVerificationCloseBtn: Button = view.findViewById(R.id.retryVerificationCloseBtn)

    init {
        dialog.setContentView(view)
        // Back press and outside taps can close the sheet without either button, so the dismiss
        // listener set in showDialog reports that case through onCancel.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    fun showDialog(purchase: Purchase) {
        verificationInfo.visibility = View.VISIBLE
        verificationError.visibility = View.GONE
        verificationProgress.visibility = View.GONE

        // Each call replaces the earlier listeners, so the buttons act on the purchase from the
        // latest showDialog call.
        retryVerificationBtn.setOnClickListener {
            onReVerifyClicked(purchase)
        }
        retryVerificationCloseBtn.setOnClickListener {
            onCancel()
            dismissDialog()
        }
        dialog.setOnDismissListener {
            onCancel()
            dismissDialog()
        }
        dialog.show()
    }

    fun showProgress() {
        verificationInfo.visibility = View.GONE
        verificationError.visibility = View.GONE
        verificationProgress.visibility = View.VISIBLE
    }

    fun showError() {
        // LinkMovementMethod makes links inside the error text respond to taps.
        verificationErrorMessage.movementMethod = LinkMovementMethod.getInstance()
        verificationErrorMessage.transformationMethod = LinkTransformationMethod()

        verificationInfo.visibility = View.GONE
        verificationError.visibility = View.VISIBLE
        verificationProgress.visibility = View.GONE
    }

    private fun dismissDialog() {
        dialog.dismiss()
    }

}
