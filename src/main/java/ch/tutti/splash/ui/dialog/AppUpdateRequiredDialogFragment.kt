package ch.tutti.splash.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ch.tutti.api.models.shared.StatusDto
import ch.tutti.core.utils.IntentUtils
import ch.tutti.splash.R

/**
 * Shown when an app update is required; the status decides whether the user may skip it.
 */
class AppUpdateRequiredDialogFragment : DialogFragment() {
    companion object {
        private const val STATUS_TYPE_KEY = "status_type"
        private const val MESSAGE_TEXT_KEY = "message_str"
        const val TAG = "Update required dialog"

        fun create(
            statusType: StatusDto.StatusEnum?,
            message: String?,
        ): AppUpdateRequiredDialogFragment =
            AppUpdateRequiredDialogFragment().apply {
                arguments =
                    Bundle().apply {
                        putSerializable(STATUS_TYPE_KEY, statusType)
                        putString(MESSAGE_TEXT_KEY, message)
                    }
            }
    }

    private var isTheUserAllowedToSkipThePopup: Boolean = false
    private lateinit var onProceedAction: () -> Unit

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only an INACTIVE status forbids skipping; a null or missing status allows it.
        isTheUserAllowedToSkipThePopup =
            (arguments?.getSerializable(STATUS_TYPE_KEY) as StatusDto.StatusEnum?) !== StatusDto.StatusEnum.INACTIVE

        val message = arguments?.getString(MESSAGE_TEXT_KEY) ?: getString(R.string.update_required_message)

        return createAlertDialog(message).apply {
            // A dialog that cannot be skipped ignores outside touches and back presses, so the
            // only way out is a button.
            setCanceledOnTouchOutside(isTheUserAllowedToSkipThePopup)
            setCancelable(isTheUserAllowedToSkipThePopup)
        }
    }

    /**
     * Runs the proceed action only when skipping is allowed and showDialog set it on this instance.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (isTheUserAllowedToSkipThePopup && ::onProceedAction.isInitialized) {
            onProceedAction()
        }
        super.onCancel(dialog)
    }

    /**
     * Any dismissal of a dialog that cannot be skipped finishes the activity, including after the
     * store was opened.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!isTheUserAllowedToSkipThePopup) {
            closeApp()
        }
        super.onDismiss(dialog)
    }

    private fun createAlertDialog(message: String): Dialog =
        AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_Tutti_AlertDialog)
            .setTitle(R.string.update_required_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                openGooglePlay()
                // The activity is finished even when skipping is allowed, so OK never continues
                // into the app.
                closeApp()
            }.setNegativeButton(android.R.string.cancel) { _, _ ->
                if (!isTheUserAllowedToSkipThePopup) {
                    closeApp()
                } else if (::onProceedAction.isInitialized) {
                    onProceedAction()
                }
            }.create()

    fun showDialog(
        childFragmentManager: FragmentManager,
        onProceedAction: () -> Unit,
    ) {
        // The action is held only in a field, so after recreation onCancel and Cancel have none to
        // run.
        this.onProceedAction = onProceedAction

        // The tag check keeps a second dialog from being stacked if one is already shown.
        if (childFragmentManager.findFragmentByTag(TAG) == null) {
            show(childFragmentManager, TAG)
        }
    }

    private fun openGooglePlay() {
        IntentUtils.openPlayStore(requireContext(), activity?.packageName)
    }

    private fun closeApp() {
        activity?.finish()
    }
}
