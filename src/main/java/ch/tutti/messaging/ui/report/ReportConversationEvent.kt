/*
 * User actions on the report-conversation screen: opening it, picking or resetting a reason,
 * reporting, closing, and retrying a failed fetch.
 */
package ch.tutti.messaging.ui.report

import ch.tutti.core.view.events.ViewEvent

sealed class ReportConversationEvent : ViewEvent {
    data object ScreenOpened : ReportConversationEvent()
    data object SelectReasonClicked : ReportConversationEvent()
    /**
     * Names the chosen reason by its id string, not by a ReportReason object.
     */
    data class ReasonSelected(val reasonId: String) : ReportConversationEvent()
    data object ReasonReset : ReportConversationEvent()
    data object ReportClicked : ReportConversationEvent()
    data object CloseClicked : ReportConversationEvent()
    data object RetryFetchingClicked : ReportConversationEvent()
}
