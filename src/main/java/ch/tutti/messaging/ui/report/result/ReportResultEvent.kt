/*
 * User actions on the report result screen, sent as ViewEvent values; all three cases are internal
 * singletons.
 */
package ch.tutti.messaging.ui.report.result

import ch.tutti.core.view.events.ViewEvent

sealed class ReportResultEvent : ViewEvent {
  internal data object DoNothingClicked : ReportResultEvent()

  internal data object BlockUserClicked : ReportResultEvent()

  internal data object CloseClicked : ReportResultEvent()
}
