/*
 * One-off effects of the report notice screen: closing it, or opening the conversation report with
 * its blocked state.
 */
package ch.tutti.messaging.ui.report.notice

import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class ReportNoticeEffect : ViewModelEffect {
    data object Close : ReportNoticeEffect()
    data class OpenReportConversation(
        val conversationId: String,
        val blockedState: BlockedState,
    ) : ReportNoticeEffect()
}
