/*
 * Runs one screen for reporting a conversation. The screen is drawn with Compose from the
 * fragment-scoped view model's state, and user input goes back to that model as events. The model
 * answers with effects, which handleEffect turns into navigation, dialogs or events for the
 * activity-scoped model. A reason is chosen in a modal picker, and its result comes back through
 * the nav controller as a ReasonSelected event. Closing the flow is left to the activity model.
 */
package ch.tutti.messaging.ui.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.messaging.R
import ch.tutti.messaging.domain.entities.ReportReason
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.components.modal.ModalOption
import ch.tutti.ui.components.modal.ModalScreenParams
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.extensions.observeChildResult
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class ReportConversationFragment :
    BaseFragment2<ReportConversationScreenState, ReportConversationEvent, ReportConversationEffect>() {

    /**
     * Scoped to this fragment, so its state lasts only as long as this screen does.
     */
    override val viewModel by viewModel<ReportConversationViewModel>()
    /**
     * Shared with the host activity and any other fragment of it that asks for this type. Finish
     * and ReturnReportSuccess are sent here so that the activity can end the flow.
     */
    private val activityViewModel by activityViewModel<ReportConversationActivityViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The state is read inside the composition, so each new state the model emits redraws the
        // screen.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    ReportConversationScreen(
                        state = viewModel.collectViewState().value,
                        onEvent = viewModel::onNewEvent,
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The result listener is tied to viewLifecycleOwner, so it stops when the view is
        // destroyed.
        observeNavigationResults()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first one. It also fires after the user comes
        // back from the reason picker or the result screens.
        viewModel.onNewEvent(ReportConversationEvent.ScreenOpened)
    }

    override fun handleEffect(effect: ReportConversationEffect) {
        when (effect) {
            is ReportConversationEffect.Close -> close()
            is ReportConversationEffect.OpenReportFailure -> showReportFailed()
            is ReportConversationEffect.OpenReportSuccess -> showReportSuccess()
            is ReportConversationEffect.OpenReasonPicker -> openReasonPicker(effect.reasons, effect.selected)
            is ReportConversationEffect.ReturnReportSuccess -> returnReportSuccess()
            // Both error effects lead to the same dialog, which ends the flow once it is
            // acknowledged.
            ReportConversationEffect.ShowFetchingError -> showErrorDialog()
            ReportConversationEffect.ShowReportFailure -> showErrorDialog()
        }
    }

    private fun close() {
        activityViewModel.onNewEvent(
            ReportConversationActivityEvent.Finish
        )
    }

    private fun returnReportSuccess() {
        activityViewModel.onNewEvent(
            ReportConversationActivityEvent.ReturnReportSuccess
        )
    }

    private fun showErrorDialog() {
        AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_Tutti_AlertDialog)
            .setTitle(getString(R.string.something_went_wrong))
            .setMessage(getString(R.string.error_fetching_report_reasons))
            .setPositiveButton(getString(R.string.action_ok)) { dialog, _ ->
                dialog.dismiss()
                // The dialog is not cancelable, so tapping OK is its only way out, and that always
                // finishes the activity.
                activityViewModel.onNewEvent(ReportConversationActivityEvent.Finish)
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Observes results returned from child navigation destinations (e.g. modal screens).
     */
    private fun observeNavigationResults() {
        // Only results stored under this exact key string reach the listener.
        findNavController().observeChildResult<Pair<String?, List<String>>>(
            viewLifecycleOwner,
            "modal-filter-key"
        ) { (_, filterValues) ->
            val selectedReasonId = filterValues.first()
            viewModel.onNewEvent(
                ReportConversationEvent.ReasonSelected(reasonId = selectedReasonId)
            )
        }
    }

    /**
     * Navigates to the report reason selection screen.
     */
    private fun openReasonPicker(reasons: List<ReportReason>, selected: ReportReason?) {
        // Each option carries the reason's id as its value, and that id is what comes back as
        // reasonId. Passing selected?.id preselects the current reason, or none when it is null.
        ReportConversationFragmentDirections.actionGlobalOpenReportReasonSelection(
            modalScreenParams = ModalScreenParams.ModalSingleSelectParams(
                null,
                getString(R.string.action_select_reason),
                reasons.map { reason ->
                    ModalOption(
                        null,
                        reason.label,
                        reason.id,
                        null,
                    )
                },
                selected?.id,
            )
        ).also { directions ->
            findNavController().navigate(directions)
        }
    }

    /**
     * Navigates to the report success screen.
     */
    private fun showReportSuccess() {
        // Success and failure use the same destination and differ only in the isSuccess argument.
        ReportConversationFragmentDirections
            .actionGlobalOpenReportSuccess(
                isSuccess = true,
            ).also {
                findNavController().navigate(it)
            }
    }

    /**
     * Navigates to the report failure screen.
     */
    private fun showReportFailed() {
        ReportConversationFragmentDirections
            .actionGlobalOpenReportSuccess(
                isSuccess = false,
            ).also {
                findNavController().navigate(it)
            }
    }
}
