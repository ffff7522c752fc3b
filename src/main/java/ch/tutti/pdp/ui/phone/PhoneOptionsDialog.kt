/*
 * Hosts the phone options bottom sheet. Its Compose screen sends events to the view model, and the
 * Call, Sms and Dismiss effects are handled in handleEffect, which runs the caller's callbacks and
 * closes the sheet. showDialog stores those callbacks before showing the sheet. It adds the
 * fragment only if the manager has none with TAG.
 */
package ch.tutti.pdp.ui.phone

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager

import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.pdp.R
import ch.tutti.ui.base.BaseBottomSheetFragment2

import com.google.android.material.bottomsheet.BottomSheetDialog

import org.koin.androidx.viewmodel.ext.android.viewModel

internal class PhoneOptionsDialog : BaseBottomSheetFragment2<PhoneOptionsScreenState, PhoneOptionsEvent, PhoneOptionsEffect>() {

    companion object {
        const val TAG = "phone-options-dialog"
    }

    override val viewModel by viewModel<PhoneOptionsViewModel>()

    /**
     * These callbacks live only on this fragment instance and are not saved in arguments or state.
     */
    private lateinit var onCallClicked: () -> Unit

    private lateinit var onSmsClicked: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Tutti_BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)

            setOnDismissListener { viewModel.onNewEvent(PhoneOptionsEvent.Dismiss) }
            // The behavior is configured when the dialog is shown. If the design_bottom_sheet view
            // isn't found, the behavior is left unchanged.
            setOnShowListener { dialog ->
                val bottomSheetDialog = dialog as BottomSheetDialog
                val sheet = bottomSheetDialog.findViewById<FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                if (sheet != null) {
                    bottomSheetDialog.run {
                        // With dragging off, the sheet closes by tapping outside, by back, or
                        // through an effect.
                        behavior.isDraggable = false
                        behavior.isGestureInsetBottomIgnored = false
                        // Converts 180dp to pixels and truncates the result; at density 2.75 that
                        // gives 495 px.
                        behavior.peekHeight = (180 * context.resources.displayMetrics.density).toInt()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Screen events go straight to the view model's onNewEvent.
                    PhoneOptionsScreen(onViewEvent = viewModel::onNewEvent)
                }
            }
        }
    }

    override fun handleEffect(effect: PhoneOptionsEffect) {
        when (effect) {
            PhoneOptionsEffect.Call -> {
                // The callbacks are lateinit and set only in showDialog; if the fragment is
                // recreated without that call, they are skipped and the dialog just closes.
                if (::onCallClicked.isInitialized) onCallClicked.invoke()
                dismiss()
            }

            PhoneOptionsEffect.Sms -> {
                if (::onSmsClicked.isInitialized) onSmsClicked.invoke()
                dismiss()
            }

            PhoneOptionsEffect.Dismiss -> dismiss()
        }
    }

    fun showDialog(
        childFragmentManager: FragmentManager,
        onCall: () -> Unit,
        onSms: () -> Unit,
    ) {
        onCallClicked = onCall
        onSmsClicked = onSms
        // Prevents adding a second sheet when one with TAG already exists in this manager. The
        // callbacks are still stored on this instance even then.
        if (childFragmentManager.findFragmentByTag(TAG) == null) {
            show(childFragmentManager, TAG)
        }
    }
}
