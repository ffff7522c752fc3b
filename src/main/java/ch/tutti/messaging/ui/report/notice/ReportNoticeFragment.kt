/*
 * Shows the report notice screen as Compose content inside a fragment. The screen gets state
 * collected from this fragment's own view model and sends its events back to it. Effects from that
 * view model arrive in handleEffect. Close is passed to a view model shared with the hosting
 * activity, so the activity can finish. OpenReportConversation navigates on with the conversation
 * id and blocked state.
 */
package ch.tutti.messaging.ui.report.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.messaging.ui.report.ReportConversationActivityEvent
import ch.tutti.messaging.ui.report.ReportConversationActivityViewModel
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReportNoticeFragment : BaseFragment2<ReportNoticeState, ReportNoticeEvent, ReportNoticeEffect>() {

    override val viewModel: ReportNoticeViewModel by viewModel()
    /**
     * Scoped to the activity, so the Finish event sent from close reaches state shared with the
     * activity rather than this fragment's view model.
     */
    private val activityViewModel: ReportConversationActivityViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    ReportNoticeScreen(
                        state = viewModel.collectViewState().value,
                        onEvent = viewModel::onNewEvent,
                    )
                }
            }
        }
    }

    override fun handleEffect(effect: ReportNoticeEffect) {
        // The when covers both effect types, and each one leads to exactly one action.
        when (effect) {
            is ReportNoticeEffect.Close -> close()
            is ReportNoticeEffect.OpenReportConversation ->
                openReportConversation(
                    conversationId = effect.conversationId,
                    blockedState = effect.blockedState
                )
        }
    }

    private fun close() {
        // Closing does not navigate within this fragment; it sends Finish to the activity-level
        // view model.
        activityViewModel.onNewEvent(ReportConversationActivityEvent.Finish)
    }

    private fun openReportConversation(conversationId: String, blockedState: BlockedState) {
        // The generated directions pass both values from the effect to the report conversation
        // destination.
        findNavController().navigate(
            ReportNoticeFragmentDirections.actionGlobalOpenReportConversation(
                conversationId = conversationId,
                blockedState = blockedState,
            )
        )
    }
}
