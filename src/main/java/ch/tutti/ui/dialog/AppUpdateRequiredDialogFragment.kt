/*
 * Shows an alert asking the user to update from the Play Store, with message and skippability
 * taken from the arguments set by create. showDialog stores the proceed callback and shows the
 * fragment once per tag, then onCreateDialog reads the arguments and makes the dialog cancelable
 * only when skipping is allowed. OK opens the Play Store and finishes the activity. Cancel or
 * Cancelling continues through the callback when the dialog is skippable, and any dismissal of a
 * non-skippable dialog finishes the activity.
 */
package ch.tutti.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ch.tutti.R
import ch.tutti.api.models.shared.Status.StatusEnum
import ch.tutti.util.IntentUtils

/**
 * The AppUpdateRequiredDialogFragment shows a dialog that the user
 * needs to update via Google play Store. Depending on the Update Statuses,
 * the user can no longer use the app when not having updated or the user may
 * update later.
 */
class AppUpdateRequiredDialogFragment : DialogFragment() {

    /**
     * Set in onCreateDialog and false only for INACTIVE. A null or any other status lets the user
     * skip.
     */
    private var isTheUserAllowedToSkipThePopup: Boolean = false

    /**
     * Set by showDialog; a dialog restored by the system without a new showDialog call has no
     * callback, so cancel then does not invoke one.
     */
    private lateinit var onProceedAction: () -> Unit

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Example: create(StatusEnum.INACTIVE, null) yields INACTIVE here, so skipping is off and
        // the default message string is shown.
        val updateRequiredStatusType: StatusEnum? =
            arguments?.getSerializable(STATUS_TYPE_PARAM) as StatusEnum?
        isTheUserAllowedToSkipThePopup =
            updateRequiredStatusType != StatusEnum.INACTIVE
        val messageText: String =
            arguments?.getString(MESSAGE_STR_PARAM) ?: getString(R.string.update_required_message)
        return createAlertDialog(messageText).apply {
            // When not skippable, back presses and outside touches do nothing, leaving only the
            // buttons.
            setCanceledOnTouchOutside(isTheUserAllowedToSkipThePopup)
            setCancelable(isTheUserAllowedToSkipThePopup)
        }
    }

    /**
     * Reached only for a skippable dialog, since cancel is disabled otherwise. The isInitialized
     * check covers an instance restored without showDialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (isTheUserAllowedToSkipThePopup && ::onProceedAction.isInitialized) {
            onProceedAction.invoke()
        }
        super.onCancel(dialog)
    }

    /**
     * Runs after every dismissal, button clicks included, so a non-skippable dialog always ends by
     * finishing the activity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!isTheUserAllowedToSkipThePopup) {
            closeApp()
        }
        super.onDismiss(dialog)
    }

    private fun createAlertDialog(message: String): Dialog = AlertDialog
        .Builder(requireContext(), R.style.ThemeOverlay_Tutti_AlertDialog)
        .setTitle(R.string.update_required_title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            openGooglePlay()
            // Finishes the activity even when skipping was allowed.
            closeApp()
        }
        .setNegativeButton(android.R.string.cancel) { _, _ ->
            if (!isTheUserAllowedToSkipThePopup) {
                closeApp()
            } else if (::onProceedAction.isInitialized) {
                // Skippable case: resumes the caller's flow, the same as a cancel.
                onProceedAction.invoke()
            }
        }
        .create()

    /**
     * The tag check stops a second dialog stacking on top. The callback is stored on this instance
     * even when it is not shown.
     */
    fun showDialog(childFragmentManager: FragmentManager, onProceedAction: () -> Unit) {
        this.onProceedAction = onProceedAction
        if (childFragmentManager.findFragmentByTag(TAG) == null) {
            show(childFragmentManager, TAG)
        }
    }

    private fun openGooglePlay() {
        // May be null while detached; it is passed on as is.
        val packageName = activity?.packageName
        IntentUtils.openPlayStore(requireContext(), packageName)
    }

    private fun closeApp() {
        activity?.finish()
    }

    companion object {
        private const val TAG = "Update required dialog"
        private const val STATUS_TYPE_PARAM = "status_type"
        private const val MESSAGE_STR_PARAM = "message_str"

        /**
         * Both values may be null. A null message falls back to the default text, and a null
         * status leaves the dialog skippable.
         */
        fun create(statusType: StatusEnum?, message: String?) = AppUpdateRequiredDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(STATUS_TYPE_PARAM, statusType)
                putString(MESSAGE_STR_PARAM, message)
            }
        }
    }
}
