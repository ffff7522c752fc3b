/*
 * Shows a bottom sheet of actions for a public profile's listings. Its Compose content renders the
 * view model's state and forwards user events back to the view model. The view model answers with
 * effects that are handled here: a blocked result runs the caller's block callback before
 * dismissing, and a plain dismiss just closes the sheet. Callers open the sheet through
 * showDialog, which stores the callback and shows the sheet unless one with the same tag is
 * already present.
 */
package ch.tutti.public_profile.ui.actions

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.public_profile.R
import ch.tutti.ui.base.BaseBottomSheetFragment2
import ch.tutti.ui.extensions.collectViewState
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class PublicListingsActionsDialog : BaseBottomSheetFragment2<
        PublicListingsActionsScreenState,
        PublicListingsActionsEvent,
        PublicListingsActionEffect
        >() {

    override val viewModel: PublicListingsActionsViewModel by viewModel()
    // Set only by showDialog; if the fragment is recreated without it, FinishAsBlocked skips the
    // callback and only dismisses.
    private lateinit var onBlockClicked: (() -> Unit)

    companion object {
        const val TAG = "my-listing-options-dialog"
    }

    // Applies the bottom sheet theme overlay in onCreate so it is already set when onCreateDialog
    // builds the dialog.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.ThemeOverlay_Tutti_BottomSheetDialog
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setOnDismissListener {
            viewModel.onNewEvent(PublicListingsActionsEvent.Dismiss)
        }
        // Behavior is adjusted only after the dialog is shown, because the design_bottom_sheet
        // container is looked up in the shown dialog; if that view is not found, nothing is
        // changed.
        dialog.setOnShowListener {
            val bottomSheet = it as BottomSheetDialog
            val parentLayout =
                bottomSheet.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

            parentLayout?.let { sheet ->
                val behaviour = bottomSheet.behavior
                behaviour.isDraggable = false //disable swipe to dismiss
                behaviour.isGestureInsetBottomIgnored = false
                // Peek height is 96 dp converted to pixels, so at density 2.0 it is 192 px, with
                // any fraction truncated by toInt.
                behaviour.peekHeight = (dialog.context.resources.displayMetrics.density * 96).toInt()

            }
        }
        return dialog
    }

    override fun handleEffect(effect: PublicListingsActionEffect) {
        when (effect) {
            PublicListingsActionEffect.FinishAsBlocked -> {
                if (::onBlockClicked.isInitialized) onBlockClicked()
                dismiss()
            }

            PublicListingsActionEffect.Dismiss -> {
                dismiss()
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
                    // The state is collected inside the composition, so the screen recomposes
                    // whenever the view model emits a new state.
                    val state = viewModel.collectViewState()
                    // Keying remember on the view model keeps one stable function reference across
                    // recompositions instead of a new callback object each time.
                    val onEvent = remember(viewModel) { viewModel::onNewEvent }
                    PublicListingsActionsScreen(
                        screenState = state.value,
                        onViewEvent = onEvent
                    )
                }
            }
        }
    }


    // The callback is stored before the tag check, so this instance keeps it even when the lookup
    // finds an existing sheet and nothing new is shown.
    fun showDialog(
        childFragmentManager: FragmentManager,
        onBlockUser: () -> Unit
    ) {
        onBlockClicked = onBlockUser
        // The tag lookup stops a second sheet from being stacked on top of one already added to
        // this manager.
        if (childFragmentManager.findFragmentByTag(TAG) == null) {
            show(childFragmentManager, TAG)
        }
    }
}
