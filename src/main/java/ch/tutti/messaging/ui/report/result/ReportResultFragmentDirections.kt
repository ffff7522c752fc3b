/*
 * Exposes three navigation actions for the report screens. Each one forwards its arguments
 * unchanged to the matching global action of ReportConversationGraphDirections. The private
 * constructor leaves the companion functions as the only way to use the class.
 */
package ch.tutti.messaging.ui.report.result

import androidx.navigation.NavDirections
import ch.tutti.messaging.ReportConversationGraphDirections
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.ui.components.modal.ModalScreenParams

class ReportResultFragmentDirections private constructor() {
    companion object {
        fun actionGlobalOpenReportReasonSelection(modalScreenParams: ModalScreenParams): NavDirections =
        ReportConversationGraphDirections.actionGlobalOpenReportReasonSelection(modalScreenParams)

        fun actionGlobalOpenReportSuccess(isSuccess: Boolean): NavDirections =
        ReportConversationGraphDirections.actionGlobalOpenReportSuccess(isSuccess)

        fun actionGlobalOpenReportConversation(conversationId: String, blockedState: BlockedState):
                NavDirections = ReportConversationGraphDirections.actionGlobalOpenReportConversation(conversationId,
                blockedState)
    }
}
