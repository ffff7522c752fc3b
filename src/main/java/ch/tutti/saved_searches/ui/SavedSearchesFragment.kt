/*
 * Hosts the saved-searches screen as a Compose view inside a fragment: the view model's state is
 * rendered by SavedSearchesScreen, and user input flows back as events through onNewEvent. The
 * view model's one-off effects come back through handleEffect and become Android actions:
 * finishing the activity, showing a dialog, navigating, or showing an error bar. Deleting takes
 * two steps: a ShowConfirmationDialog effect opens a dialog, and its confirm button sends
 * ProceedDeletingOfSavedSearch for the same saved search.
 */
package ch.tutti.saved_searches.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.saved_searches.R
import ch.tutti.saved_searches.ui.screens.SavedSearchesEffect
import ch.tutti.saved_searches.ui.screens.SavedSearchesEvent
import ch.tutti.saved_searches.ui.screens.SavedSearchesScreen
import ch.tutti.saved_searches.ui.screens.SavedSearchesScreenState
import ch.tutti.saved_searches.ui.screens.SavedSearchesViewModel
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class SavedSearchesFragment :
    BaseFragment2<SavedSearchesScreenState, SavedSearchesEvent, SavedSearchesEffect>() {

    override val viewModel: SavedSearchesViewModel by viewModel()
    private val navigator: SavedSearchesNavigator by inject()
    /**
     * The host-view lookup runs only when the bar is first used, because inject is lazy. If the
     * fragment has no activity at that moment, the parameter passed is null.
     */
    private val stateBar: StateBar by inject { parametersOf(activity?.findViewById<View>(R.id.host)) }

    override fun handleEffect(effect: SavedSearchesEffect) {
        when (effect) {
            is SavedSearchesEffect.NavigateBack -> requireActivity().finish()

            is SavedSearchesEffect.ShowConfirmationDialog -> {
                // No delete event is sent until the user presses the positive button.
                displayConfirmDeleteDialog {
                    viewModel.onNewEvent(SavedSearchesEvent.ProceedDeletingOfSavedSearch(effect.savedSearch))
                }
            }

            is SavedSearchesEffect.OpenSavedSearchOnLi -> {
                // The activity is finished right after the search token is handed to the
                // navigator, so this screen closes instead of staying under the opened search.
                navigator.openLi(requireActivity(), effect.savedSearch.searchToken)
                requireActivity().finish()
            }

            is SavedSearchesEffect.ShowDeleteError ->
                stateBar.showError(resId = R.string.something_went_wrong)

            SavedSearchesEffect.ShowNoInternetError ->
                stateBar.showError(resId = R.string.no_internet_connection)

            is SavedSearchesEffect.ShowRetryError ->
                stateBar.showError(
                    resId = R.string.error_retry,
                    actionResId = R.string.retry,
                    action = { viewModel.onNewEvent(SavedSearchesEvent.Refresh) },
                )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                val state = viewModel.collectViewState()
                SavedSearchesScreen(state.value, viewModel::onNewEvent)
            }
        }
    }

    override fun onResume() {
        // This runs on every resume, not only the first, so ScreenOpened is sent again each time
        // the user comes back to the screen.
        viewModel.onNewEvent(SavedSearchesEvent.ScreenOpened)
        super.onResume()
    }

    private fun displayConfirmDeleteDialog(onConfirm: () -> Unit) {
        AlertDialog.Builder(
            requireContext(),
            R.style.ThemeOverlay_Tutti_AlertDialog,
        )
            .setMessage(getString(R.string.are_you_sure))
            .setPositiveButton(
                R.string.delete,
            ) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.action_cancel) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }
}
