/*
 * Effects a report-conversation view model emits for the screen to perform: success or failure
 * screens, closing, error messages and the reason picker.
 */
package ch.tutti.messaging.ui.report

import ch.tutti.messaging.domain.entities.ReportReason
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class ReportConversationEffect : ViewModelEffect {
    data object OpenReportSuccess : ReportConversationEffect()
    data object OpenReportFailure : ReportConversationEffect()
    data object ReturnReportSuccess : ReportConversationEffect()
    data object ShowReportFailure : ReportConversationEffect()

    /**
     * Holds the full reason list and the current choice, which is null when no reason is picked
     * yet.
     */
    data class OpenReasonPicker(
        val reasons: List<ReportReason>,
        val selected: ReportReason?
    ) : ReportConversationEffect()

    data object Close : ReportConversationEffect()
    data object ShowFetchingError : ReportConversationEffect()
}
