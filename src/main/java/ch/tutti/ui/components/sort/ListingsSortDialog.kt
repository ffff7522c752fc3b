/*
 * Shows a bottom-sheet sort picker whose Compose screen sends user events to
 * MyListingsSortViewModel, and turns the view model's effects back into caller callbacks. Callers
 * must go through showDialog, which stores the four callbacks and the current sort type on this
 * instance before showing it. onViewCreated then hands that sort type to the view model through
 * DialogOpened. Each Finish effect runs its callback and then closes the sheet.
 */
package ch.tutti.ui.components.sort

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.ui.R
import ch.tutti.ui.base.BaseBottomSheetFragment2
import ch.tutti.ui.extensions.collectViewState
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class ListingsSortDialog :
    BaseBottomSheetFragment2<MyListingsSortScreenState, MyListingsSortEvent, MyListingsSortEffect>() {

    companion object {
        /**
         * Fragment tag that showDialog looks up so a second sheet is not added while one is
         * already attached.
         */
        const val TAG = "my-listings-sort-dialog"
    }

    override val viewModel: MyListingsSortViewModel by viewModel()

    private lateinit var onNewest: () -> Unit
    private lateinit var onOldest: () -> Unit
    private lateinit var onAscending: () -> Unit
    private lateinit var onDescending: () -> Unit

    /**
     * Preselected sort passed to the view model in onViewCreated.
     */
    private lateinit var sortType: ListingsSortType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so the bottom-sheet theme overlay is in place before onCreateDialog
        // builds the dialog.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.ThemeOverlay_Tutti_BottomSheetDialog
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Reports the close to the view model however the dialog went away, including a touch
        // outside or back.
        dialog.setOnDismissListener {
            viewModel.onNewEvent(MyListingsSortEvent.Dismiss)
        }
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val bottomSheet = bottomSheetDialog
                .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            // The sheet container is only looked up once the dialog is shown; if it is absent, the
            // default behavior is kept.
            if (bottomSheet != null) {
                bottomSheetDialog.behavior.apply {
                    // With dragging off, the sheet cannot be swiped down; it closes through
                    // outside touch, back or an effect.
                    isDraggable = false
                    isGestureInsetBottomIgnored = false
                    // 320dp converted to pixels
                    peekHeight = (320 * dialog.context.resources.displayMetrics.density).toInt()
                }
            }
        }

        return dialog
    }

    override fun handleEffect(effect: MyListingsSortEffect) {
        // The callback runs before dismiss, so the caller sees the new sort while the sheet is
        // still attached.
        when (effect) {
            MyListingsSortEffect.FinishNewestSort -> {
                onNewest()
                dismiss()
            }
            MyListingsSortEffect.FinishOldestSort -> {
                onOldest()
                dismiss()
            }
            MyListingsSortEffect.FinishPriceAscendingSort -> {
                onAscending()
                dismiss()
            }
            MyListingsSortEffect.FinishPriceDecendingSort -> {
                onDescending()
                dismiss()
            }
            // Closes without invoking any of the callbacks.
            MyListingsSortEffect.Dismiss -> dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        this.setContent {
            AppTheme {
                // Recomposes MyListingsSortScreen whenever the view model emits a new state.
                val state by viewModel.collectViewState()
                MyListingsSortScreen(
                    screenState = state,
                    onViewEvent = viewModel::onNewEvent
                )
            }
        }
    }

    /**
     * sortType and the callbacks are set only by showDialog, so a sheet recreated without it (after
     * rotation or process restore) is closed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only onNewest is checked among the callbacks because showDialog assigns all four
        // together with sortType.
        if (!::sortType.isInitialized || !::onNewest.isInitialized) {
            dismiss()
            return
        }
        viewModel.onNewEvent(MyListingsSortEvent.DialogOpened(sortType))
    }

    fun showDialog(
        childFragmentManager: FragmentManager,
        onNewest: () -> Unit,
        onOldest: () -> Unit,
        onAscending: () -> Unit,
        onDescending: () -> Unit,
        sortType: ListingsSortType,
    ) {
        this.onNewest = onNewest
        this.onOldest = onOldest
        this.onAscending = onAscending
        this.onDescending = onDescending
        this.sortType = sortType
        // If a fragment with TAG already exists, only this instance's fields change and nothing
        // new is shown.
        val priorFragment = childFragmentManager.findFragmentByTag(TAG)
        if (priorFragment == null) {
            show(childFragmentManager, TAG)
        }
    }
}
