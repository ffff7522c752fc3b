package ch.tutti.my_listings.paywall

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.my_listings.R
import ch.tutti.ui.base.BaseBottomSheetFragment2
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaywallBottomSheetDialog :
    BaseBottomSheetFragment2<
        PaywallBottomSheetDialogState,
        PaywallBottomSheetDialogEvent,
        PaywallBottomSheetDialogEffect,
        >() {
    override val viewModel by viewModel<PaywallBottomSheetViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it applies before the dialog is built in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Tutti_BottomSheetDialog)
    }

    /**
     * Creates the content view for the bottom sheet dialog using Compose.
     *
     * @param inflater The LayoutInflater object that can be used to inflate views
     * @param container The parent view that the fragment's UI should be attached to
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state
     * @return The View for the fragment's UI
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    PaywallBottomSheetContent(onContactButtonClick = {
                        viewModel.onNewEvent(PaywallBottomSheetDialogEvent.ContactButtonClicked(it))
                    })
                }
            }
        }

    /**
     * Creates the dialog for the bottom sheet. Initializes the dialog with specific behavior settings,
     * such as a fixed peek height and non-draggable state. Also handles the dialog's show listener.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state
     * @return The Dialog for the fragment's UI
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        // Behavior is configured on show because the sheet view only exists once the dialog is
        // laid out; if it is not found, default behavior stays.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val sheet =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (sheet != null) {
                bottomSheetDialog.behavior.apply {
                    // Dragging is disabled, so the sheet closes only by outside touch, back, or
                    // the contact action.
                    isDraggable = false
                    isGestureInsetBottomIgnored = false
                    // 360 dp converted to pixels, e.g. at density 2.75 this gives 990 px; toInt
                    // truncates any fraction.
                    peekHeight = (360 * dialog.context.resources.displayMetrics.density).toInt()
                }
            }
        }
        return dialog
    }

    /**
     * Shows the BottomSheet dialog if it is not already visible.
     * Uses the fragment manager to display the dialog and its unique tag.
     *
     * @param childFragmentManager The FragmentManager for interacting with fragments associated with this fragment's activity or parent fragment
     */
    fun showDialog(childFragmentManager: FragmentManager) {
        // The tag check stops a second sheet from being added when this is called again while one
        // is already attached.
        if (childFragmentManager.findFragmentByTag(TAG_BOTTOM_SHEET) == null) {
            show(childFragmentManager, TAG_BOTTOM_SHEET)
        }
    }

    /**
     * Handles side effects emitted by the ViewModel.
     * Processes the PaywallBottomSheetDialogEffect.EmailSupport by opening an email client and dismissing the dialog.
     *
     * @param effect The side effect emitted by the ViewModel
     */
    override fun handleEffect(effect: PaywallBottomSheetDialogEffect) {
        when (effect) {
            is PaywallBottomSheetDialogEffect.EmailSupport -> {
                openEmailClient()
                // The sheet is dismissed right after the chooser is started, so returning from the
                // mail app shows the underlying screen.
                dismiss()
            }
        }
    }

    /**
     * Opens the default email client with a pre-filled support email address.
     * Creates an ACTION_SENDTO intent with the mailto scheme and the support email address.
     */
    private fun openEmailClient() {
        val intent =
            Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:${getString(R.string.abo_email)}")
            }
        // The chooser is shown even when a default mail app exists; with no activity attached the
        // call is skipped silently.
        activity?.startActivity(Intent.createChooser(intent, null))
    }

    companion object {
        private const val TAG_BOTTOM_SHEET = "paywall-bottom-sheet"
    }
}
