/*
 * Events the activity view model maps one-to-one onto effects: two return a report result, one
 * finishes reporting.
 */
package ch.tutti.messaging.ui.report

import ch.tutti.core.view.events.ViewEvent

sealed class ReportConversationActivityEvent : ViewEvent {
    data object ReturnBlockUserRequested : ReportConversationActivityEvent()
    data object ReturnReportSuccess : ReportConversationActivityEvent()
    data object Finish : ReportConversationActivityEvent()
}
