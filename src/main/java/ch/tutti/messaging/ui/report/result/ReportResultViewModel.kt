/*
 * Builds the screen state from the isSuccess entry in the saved state handle and maps each screen
 * event to an effect for the fragment. Close and do-nothing both give Close, and block-user gives
 * BlockUser.
 */
package ch.tutti.messaging.ui.report.result

import androidx.lifecycle.SavedStateHandle
import ch.tutti.ui.viewmodel.BaseViewModel2

class ReportResultViewModel(
    savedStateHandle: SavedStateHandle,
) : BaseViewModel2<ReportResultState, ReportResultEvent, ReportResultEffect>(
    initialState = ReportResultState(isSuccess = savedStateHandle.get<Boolean>("isSuccess") ?: false)
) {

    override suspend fun handleViewEvent(event: ReportResultEvent) {
        when (event) {
            is ReportResultEvent.CloseClicked,
            is ReportResultEvent.DoNothingClicked,
            -> onNewEffect(ReportResultEffect.Close)

            is ReportResultEvent.BlockUserClicked ->
                onNewEffect(ReportResultEffect.BlockUser)
        }
    }

}
