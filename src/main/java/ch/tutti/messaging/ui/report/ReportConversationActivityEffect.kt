package ch.tutti.messaging.ui.report

import ch.tutti.messaging.ui.report.result.ReportResult
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

internal sealed class ReportConversationActivityEffect : ViewModelEffect {
    data object FinishReporting : ReportConversationActivityEffect()
    data class ReturnReportResult(val result: ReportResult) : ReportConversationActivityEffect()
}
