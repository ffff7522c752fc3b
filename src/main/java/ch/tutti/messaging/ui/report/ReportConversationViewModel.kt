/*
 * Drives the report-conversation screen. The conversation id and blocked state come from saved
 * state. Reasons are fetched when the screen first opens or on retry, and the user's pick is
 * stored in state. Each event reaching handleViewEvent maps to a handler that either copies the
 * state through onNewState or emits a one-off effect through onNewEffect. A report is sent only
 * when both a selected reason and a conversation id are present.
 */
package ch.tutti.messaging.ui.report

import androidx.lifecycle.SavedStateHandle
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.messaging.domain.usecases.FetchReportReasons
import ch.tutti.messaging.domain.usecases.ReportConversation
import ch.tutti.ui.viewmodel.BaseViewModel2

internal class ReportConversationViewModel(
    private val fetchReportReasons: FetchReportReasons,
    private val reportConversation: ReportConversation,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel2<
        ReportConversationScreenState,
        ReportConversationEvent,
        ReportConversationEffect,
        >(
    ReportConversationScreenState(
        conversationId = savedStateHandle.get<String>("conversationId"),
        blockedState = savedStateHandle.get<BlockedState>("blockedState"),
        reasons = emptyList(),
        selectedReason = null,
        isFetching = false,
        isReporting = false,
    ),
) {
    /**
     * Set on the first ScreenOpened so that later ScreenOpened events do not reload reasons; retry
     * calls loadData directly instead.
     */
    private var hasScreenOpenedEventBeenHandled = false

    override suspend fun handleViewEvent(event: ReportConversationEvent) {
        when (event) {
            ReportConversationEvent.ScreenOpened -> handleScreenOpened()
            ReportConversationEvent.CloseClicked -> handleBackClicked()
            ReportConversationEvent.ReportClicked -> handleReportClicked()
            ReportConversationEvent.SelectReasonClicked -> handleSelectReasonClicked()
            ReportConversationEvent.ReasonReset -> handleReasonReset()
            is ReportConversationEvent.ReasonSelected -> handleReasonSelected(event.reasonId)
            ReportConversationEvent.RetryFetchingClicked -> handleRetryFetchingClicked()
        }
    }

    private suspend fun handleReportClicked() {
        // If either value is missing, the click is only logged, and no state change or effect is
        // emitted.
        val reason = currentState.selectedReason ?: run {
            logger.error("Missing report reason.")
            return
        }
        val conversationId = currentState.conversationId ?: run {
            logger.error("Missing conversation id.")
            return
        }

        // isReporting wraps the suspending call and is cleared before any effect is emitted, on
        // success and on failure alike.
        onNewState(currentState.copy(isReporting = true))

        val result = reportConversation(conversationId = conversationId, reason = reason)

        onNewState(currentState.copy(isReporting = false))

        // The result and the state's isBlocked pick the effect: success gives ReturnReportSuccess
        // when blocked, else OpenReportSuccess; failure gives ShowReportFailure when blocked, else
        // OpenReportFailure.
        if (result.isSuccess) {
            if (currentState.isBlocked) {
                onNewEffect(ReportConversationEffect.ReturnReportSuccess)
            } else {
                onNewEffect(ReportConversationEffect.OpenReportSuccess)
            }
        } else {
            if (currentState.isBlocked) {
                onNewEffect(ReportConversationEffect.ShowReportFailure)
            } else {
                onNewEffect(ReportConversationEffect.OpenReportFailure)
            }
        }
    }

    private fun handleReasonReset() {
        onNewState(currentState.copy(selectedReason = null))
    }

    private suspend fun handleScreenOpened() {
        // The flag is set before loading, so a second ScreenOpened during a suspended fetch is
        // also ignored.
        if (hasScreenOpenedEventBeenHandled) return
        hasScreenOpenedEventBeenHandled = true

        loadData()
    }

    private suspend fun loadData() {
        onNewState(currentState.copy(isFetching = true))

        val result = fetchReportReasons()

        // On failure, previously loaded reasons are kept, isFetching is cleared and an error
        // effect is emitted.
        if (result.isSuccess) {
            onNewState(
                currentState.copy(
                    reasons = result.getOrNull()!!,
                    isFetching = false,
                ),
            )
        } else {
            onNewState(currentState.copy(isFetching = false))
            onNewEffect(ReportConversationEffect.ShowFetchingError)
        }
    }

    private suspend fun handleRetryFetchingClicked() {
        loadData()
    }

    private fun handleBackClicked() {
        onNewEffect(ReportConversationEffect.Close)
    }

    private fun handleReasonSelected(reasonId: String) {
        // An id that is not among the loaded reasons gives null, which clears any earlier choice.
        val reason = currentState.reasons.find { it.id == reasonId }
        onNewState(currentState.copy(selectedReason = reason))
    }

    private fun handleSelectReasonClicked() {
        onNewEffect(
            ReportConversationEffect.OpenReasonPicker(
                reasons = currentState.reasons,
                selected = currentState.selectedReason,
            ),
        )
    }
}
