/*
 * User actions on the report notice screen: closing it or reporting.
 */
package ch.tutti.messaging.ui.report.notice

import ch.tutti.core.view.events.ViewEvent

sealed class ReportNoticeEvent : ViewEvent {
    data object CloseClicked : ReportNoticeEvent()
    data object ReportClicked : ReportNoticeEvent()
}
