package ch.tutti.messaging.ui.report.notice

import androidx.lifecycle.SavedStateHandle
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.ui.viewmodel.BaseViewModel2

data class ReportNoticeState(
    val title: String,
    val description: String,
) : ViewModelState

/** The notice shown before reporting; its arguments come from the report graph. */
class ReportNoticeViewModel(
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel2<ReportNoticeState, ReportNoticeEvent, ReportNoticeEffect>(
    ReportNoticeState(
        title = savedStateHandle.get<String>("title").orEmpty(),
        description = savedStateHandle.get<String>("description").orEmpty(),
    ),
) {
    override suspend fun handleViewEvent(event: ReportNoticeEvent) {
        when (event) {
            ReportNoticeEvent.CloseClicked -> onNewEffect(ReportNoticeEffect.Close)
            ReportNoticeEvent.ReportClicked -> onNewEffect(
                ReportNoticeEffect.OpenReportConversation(
                    conversationId = savedStateHandle.get<String>("conversationId").orEmpty(),
                    blockedState = savedStateHandle.get<BlockedState>("blockedState") ?: BlockedState.UNBLOCKED,
                ),
            )
        }
    }
}
