/*
 * Holds the one value the result screen renders: whether the report succeeded.
 */
package ch.tutti.messaging.ui.report.result

import ch.tutti.core.viewmodel.state.ViewModelState

data class ReportResultState(
    val isSuccess: Boolean,
) : ViewModelState
