/*
 * Serializable outcome of a report, one of two singleton cases.
 */
package ch.tutti.messaging.ui.report.result

import java.io.Serializable

sealed class ReportResult : Serializable {
  data object ShowReportSuccess : ReportResult()

  data object BlockUserRequested : ReportResult()
}
