package ch.tutti.messaging.ui.report.result

import java.io.Serializable

/**
 * Serializable so a result can be stored or passed between screens as a value.
 */
internal sealed class ReportResult : Serializable {
  internal data object ShowReportSuccess : ReportResult()

  internal data object BlockUserRequested : ReportResult()
}
