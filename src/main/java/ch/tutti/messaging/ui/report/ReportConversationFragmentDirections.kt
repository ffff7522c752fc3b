/*
 * Each function passes its arguments unchanged to the action of the same name in
 * ReportConversationGraphDirections and returns the NavDirections that action produces. The
 * private constructor leaves the companion functions as the only entry points.
 */
package ch.tutti.messaging.ui.report

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import ch.tutti.messaging.ReportConversationGraphDirections
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.ui.components.modal.ModalScreenParams

@StabilityInferred(parameters = 1)
class ReportConversationFragmentDirections private constructor() {
    companion object {
        fun actionGlobalOpenReportReasonSelection(modalScreenParams: ModalScreenParams):
            NavDirections = ReportConversationGraphDirections.actionGlobalOpenReportReasonSelection(modalScreenParams = modalScreenParams)

        fun actionGlobalOpenReportSuccess(isSuccess: Boolean): NavDirections =
            ReportConversationGraphDirections.actionGlobalOpenReportSuccess(isSuccess)

        /**
         * Takes the same pair of values, conversationId and blockedState, that
         * ReportConversationFragmentArgs holds.
         */
        fun actionGlobalOpenReportConversation(conversationId: String, blockedState: BlockedState):
            NavDirections = ReportConversationGraphDirections.actionGlobalOpenReportConversation(
                conversationId = conversationId, blockedState = blockedState)
    }
}
