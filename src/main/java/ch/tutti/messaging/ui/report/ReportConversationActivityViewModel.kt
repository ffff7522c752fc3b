/*
 * Turns each activity event into exactly one effect sent through onNewEffect, with no state kept.
 * Finish ends reporting. The two return events wrap a ReportResult, either a block-user request or
 * a report success.
 */
package ch.tutti.messaging.ui.report

import ch.tutti.messaging.ui.report.result.ReportResult
import ch.tutti.ui.viewmodel.BaseViewModel2

internal class ReportConversationActivityViewModel() :
    BaseViewModel2<
        ReportConversationActivityState,
        ReportConversationActivityEvent,
        ReportConversationActivityEffect
    >(initialState = ReportConversationActivityState) {

    override suspend fun handleViewEvent(event: ReportConversationActivityEvent) {

        // The when covers every subtype of the sealed event class, so adding an event type forces
        // a new branch here.
        when (event) {
            is ReportConversationActivityEvent.Finish -> onNewEffect(ReportConversationActivityEffect.FinishReporting)
            is ReportConversationActivityEvent.ReturnBlockUserRequested -> {
                onNewEffect(ReportConversationActivityEffect.ReturnReportResult(ReportResult.BlockUserRequested))
            }
            is ReportConversationActivityEvent.ReturnReportSuccess -> {
                onNewEffect(ReportConversationActivityEffect.ReturnReportResult(ReportResult.ShowReportSuccess))
            }
        }
    }
}
