/*
 * Verification dialog contract: user choices arrive as an event stream, while callers switch the
 * dialog between progress and error states.
 */
package ch.tutti.subscriptions.dialogs

import io.reactivex.Observable

interface VerificationRequiredDialog {

    fun showDialog(): Observable<DialogEvent>

    fun showProgress()

    fun showError()

    fun dismissDialog()

    sealed interface DialogEvent {
        object VerifyPurchase : DialogEvent
        object VerifyPurchaseCancel : DialogEvent
    }
}
