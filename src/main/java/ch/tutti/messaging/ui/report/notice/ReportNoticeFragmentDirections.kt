package ch.tutti.messaging.ui.report.notice

import androidx.navigation.NavDirections
import ch.tutti.messaging.ReportConversationGraphDirections
import ch.tutti.messaging.domain.entities.BlockedState

class ReportNoticeFragmentDirections private constructor() {
    companion object {
        fun actionGlobalOpenReportConversation(conversationId: String, blockedState: BlockedState): NavDirections =
            ReportConversationGraphDirections.actionGlobalOpenReportConversation(conversationId, blockedState)
    }
}
