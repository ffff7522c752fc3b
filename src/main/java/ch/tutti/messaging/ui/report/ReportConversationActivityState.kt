/*
 * One object with no fields is the activity view model's whole state, which its code never
 * changes.
 */
package ch.tutti.messaging.ui.report

import ch.tutti.core.viewmodel.state.ViewModelState

internal data object ReportConversationActivityState : ViewModelState
