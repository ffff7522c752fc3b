/*
 * Shows a bottom sheet of actions on one of the user's own listings and hands the chosen action
 * back through callbacks supplied by showDialog. The Compose screen sends each tap to the view
 * model, which answers with an effect; handleEffect turns that effect into a confirmation dialog,
 * the edit callback or a dismissal. Delete goes through a confirmation and then a feedback dialog
 * before onDeleteClicked receives the reason, while pause needs only the confirmation. showDialog
 * must run before the sheet is shown, because every callback and the item are set only there.
 */
package ch.tutti.ui.options

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.my_listings.R
import ch.tutti.my_listings.options.MyListingOptionsEffect
import ch.tutti.my_listings.options.MyListingOptionsEvent
import ch.tutti.my_listings.options.MyListingOptionsScreenState
import ch.tutti.my_listings.ui.MyListingsNavigator
import ch.tutti.options.MyListingOptionsScreen
import ch.tutti.ui.base.BaseBottomSheetFragment2
import ch.tutti.ui.extensions.collectViewState
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bottom Sheet Dialog to display different options when seeing my own listings. Available options
 * are "Edit", "delete" and "pause".
 *
 * The Dialog use onDelete, onPause / onEdit to perform the job. The only job left by this Dialog
 * is to show a confirmation dialog for the deletion & pause operation.
 */
class MyListingOptionsDialog : BaseBottomSheetFragment2<MyListingOptionsScreenState, MyListingOptionsEvent, MyListingOptionsEffect>() {

    companion object {
        /**
         * Used both to show the sheet and to check in showDialog whether one is already attached.
         */
        const val TAG = "my-listing-options-dialog"
    }

    override val viewModel: MyListingOptionsViewModel by viewModel()

    private val myListingsNavigator: MyListingsNavigator by inject()

    // Also set onDeleteClicked / onPauseClicked / onEditClicked
    private lateinit var item: CatalogItem.ListingItem

    // On external click, the dialog will forward the result.
    // On delete, then will show the delete feedback Dialog.
    private lateinit var onDeleteClicked: (deleteReason: DeletionReason) -> Unit
    /**
     * The callbacks and item are only set by showDialog; a sheet the system recreates without it
     * (rotation, process restore) closes itself in onViewCreated.
     */
    private lateinit var onPauseClicked: () -> Unit
    private lateinit var onEditClicked: () -> Unit

    /**
     * Lazy because building it needs the context, which exists only once the fragment is attached;
     * it is built the first time its effect arrives and reused after that.
     */
    private val dialogConfirmDelete: AlertDialog.Builder by lazy {
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setMessage(R.string.delete_ad_message)
            .setPositiveButton(R.string.ad_option_delete) { dialog, _ ->
                dialog.dismiss()
                // The sheet closes first, and the deletion reason reaches onDeleteClicked only
                // from the feedback dialog's result.
                dismiss()
                myListingsNavigator.openDeleteFeedbackDialog(requireContext(), item) { onDeleteClicked(it) }
            }
            .setNegativeButton(R.string.action_cancel) { dialog, _ -> dialog.dismiss() }
    }

    private val dialogConfirmPause: AlertDialog.Builder by lazy {
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setMessage(R.string.pause_ad_message)
            .setPositiveButton(R.string.ad_option_deactivate) { dialog, _ ->
                dialog.dismiss()
                // Runs the pause callback before closing the sheet, so the caller acts while this
                // fragment is still attached.
                onPauseClicked()
                dismiss()
            }
            .setNegativeButton(R.string.action_cancel) { dialog, _ -> dialog.dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the theme is already set when onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Tutti_BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.run {
                setCanceledOnTouchOutside(true)
                setCancelable(true)

                setOnDismissListener {
                    // Dismissal from a tap outside or back is routed through the view model as
                    // well, which answers with a Dismiss effect.
                    viewModel.onNewEvent(MyListingOptionsEvent.Dismiss)
                }

                // Disable swipe dismissal of the bottom sheet and set its peek height (198dp).
                setOnShowListener {
                    // The cast relies on the base fragment creating a BottomSheetDialog.
                    val bottomSheetDialog = it as BottomSheetDialog
                    if (bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) != null) {
                        bottomSheetDialog.behavior.apply {
                            isDraggable = false
                            isGestureInsetBottomIgnored = false
                            // Converts dp to pixels by screen density; at density 2.75 this gives
                            // 544.5, truncated to 544 px.
                            peekHeight = (198 * context.resources.displayMetrics.density).toInt()
                        }
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onNewEvent(MyListingOptionsEvent.Dismiss)
    }

    override fun handleEffect(effect: MyListingOptionsEffect) {
        when (effect) {
            // Calls dismiss() on the fragment, which may already be closing when the event came
            // from a dismissal.
            MyListingOptionsEffect.Dismiss -> dismiss()
            MyListingOptionsEffect.ShowConfirmPause -> dialogConfirmPause.show()
            MyListingOptionsEffect.ShowConfirmDeleteDialog -> dialogConfirmDelete.show()
            MyListingOptionsEffect.FinishAsEdit -> {
                // The edit callback runs before the sheet closes, and no confirmation is shown for
                // edit.
                onEditClicked()
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Reading the collected state inside setContent makes the screen recompose on
                    // each new state.
                    val state = viewModel.collectViewState().value
                    MyListingOptionsScreen(screenState = state, onViewEvent = viewModel::onNewEvent)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checking item alone is enough because showDialog assigns it together with all three
        // callbacks.
        if (!::item.isInitialized) dismiss()
    }

    fun showDialog(
        childFragmentManager: FragmentManager,
        onDelete: (deleteReason: DeletionReason) -> Unit,
        onPause: () -> Unit,
        onEdit: () -> Unit,
        item: CatalogItem.ListingItem
    ) {
        onPauseClicked = onPause
        onDeleteClicked = onDelete
        onEditClicked = onEdit
        this.item = item

        // If a fragment with this tag is already attached, this instance is not shown, although
        // its fields have still been assigned.
        if (childFragmentManager.findFragmentByTag(TAG) == null) {
            show(childFragmentManager, TAG)
        }
    }
}
