/*
 * A bottom sheet that lets the user pick a status filter for their listings, shown as a Compose
 * screen and driven by MyListingsFiltersViewModel. Callers must call showDialog first: it stores
 * five callbacks and the current filter, then shows the sheet. onViewCreated passes that filter to
 * the view model as DialogOpened. Screen actions and the sheet closing go to the view model as
 * events. Its effects come back through handleEffect, which runs the matching callback and closes
 * the sheet.
 */
package ch.tutti.ui.filters

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.ui.base.BaseBottomSheetFragment2
import ch.tutti.ui.extensions.collectViewState
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyListingsFiltersDialog : BaseBottomSheetFragment2<MyListingsFiltersScreenState, MyListingsFiltersEvent, MyListingsFiltersEffect>() {

    companion object {
        const val TAG = "my-listing-options-dialog"
    }

    override val viewModel: MyListingsFiltersViewModel by viewModel()

    private lateinit var onAllClicked: () -> Unit
    private lateinit var onPendingClicked: () -> Unit
    private lateinit var onActiveClicked: () -> Unit
    private lateinit var onPausedClicked: () -> Unit
    private lateinit var onExpiredClicked: () -> Unit
    private lateinit var filterType: ListingsFilterType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle runs in onCreate so the overlay theme is in place before onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NORMAL, ch.tutti.my_listings.R.style.ThemeOverlay_Tutti_BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            // Reports the sheet closing to the view model as a Dismiss event.
            setOnDismissListener {
                viewModel.onNewEvent(MyListingsFiltersEvent.Dismiss)
            }

            // The behavior is adjusted once the dialog is shown, when the sheet container can be
            // looked up. If design_bottom_sheet is not found, the behavior is left unchanged.
            setOnShowListener {
                val dialog = it as BottomSheetDialog
                dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                    // With dragging off, the sheet can only be closed by touching outside it, by
                    // pressing back, or by an effect.
                    dialog.behavior.isDraggable = false
                    dialog.behavior.isGestureInsetBottomIgnored = false
                    // peekHeight is in pixels, so 304 dp is scaled by screen density. For example,
                    // 304 × 2.0 gives 608 px.
                    dialog.behavior.peekHeight = (304 * context.resources.displayMetrics.density).toInt()
                }
            }
        }
    }

    /**
     * Each FinishAs effect calls its status callback before dismissing, so the caller gets the
     * choice while the sheet is still attached. Dismiss closes the sheet without calling any
     * callback.
     */
    override fun handleEffect(effect: MyListingsFiltersEffect) {
        when (effect) {
            MyListingsFiltersEffect.Dismiss -> dismiss()
            MyListingsFiltersEffect.FinishAsActive -> {
                onActiveClicked()
                dismiss()
            }
            MyListingsFiltersEffect.FinishAsAll -> {
                onAllClicked()
                dismiss()
            }
            MyListingsFiltersEffect.FinishAsExpired -> {
                onExpiredClicked()
                dismiss()
            }
            MyListingsFiltersEffect.FinishAsPaused -> {
                onPausedClicked()
                dismiss()
            }
            MyListingsFiltersEffect.FinishAsPending -> {
                onPendingClicked()
                dismiss()
            }
        }
    }

    /**
     * The Compose content recomposes whenever the view model's state emits, and every screen
     * action is passed unchanged to onNewEvent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val state = viewModel.collectViewState()
                    MyListingsFilterScreen(screenState = state.value, onViewEvent = viewModel::onNewEvent)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A sheet the system recreated (rotation, process restore) never got showDialog's fields,
        // so it closes instead of reading them.
        if (!::filterType.isInitialized) {
            dismiss()
            return
        }
        // Seeds the view model with the current filter.
        viewModel.onNewEvent(MyListingsFiltersEvent.DialogOpened(filterType))
    }

    /**
     * Must be called on the instance before it is shown, because onViewCreated and handleEffect
     * read the lateinit fields set here.
     */
    fun showDialog(
        childFragmentManager: FragmentManager,
        onAllClicked: () -> Unit,
        onPendingClicked: () -> Unit,
        onActiveClicked: () -> Unit,
        onPausedClicked: () -> Unit,
        onExpiredClicked: () -> Unit,
        filterType: ListingsFilterType,
    ) {
        this.onAllClicked = onAllClicked
        this.onPendingClicked = onPendingClicked
        this.onActiveClicked = onActiveClicked
        this.onExpiredClicked = onExpiredClicked
        this.onPausedClicked = onPausedClicked
        this.filterType = filterType

        // Showing is skipped when a fragment with TAG is already in this manager, so repeated
        // calls do not stack sheets. The fields on this instance are still overwritten.
        if (childFragmentManager.findFragmentByTag(TAG) == null) {
            show(childFragmentManager, TAG)
        }
    }
}
