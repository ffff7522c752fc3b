/*
 * Holds the report screen's UI state: the conversation, its blocked status, the reasons on offer
 * with the chosen one, and two progress flags that the derived properties below combine.
 */
package ch.tutti.messaging.ui.report

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.messaging.domain.entities.ReportReason

@StabilityInferred(parameters = 0)
data class ReportConversationScreenState(
    val conversationId: String?,
    val blockedState: BlockedState?,
    val reasons: List<ReportReason>,
    val selectedReason: ReportReason?,
    val isFetching: Boolean,
    val isReporting: Boolean
) : ViewModelState {
    /**
     * True while either a fetch or a report is in progress.
     */
    val isLoading: Boolean
        get() = isFetching || isReporting

    /**
     * True only for BLOCKING or MUTUAL. A null blockedState gives false.
     */
    val isBlocked: Boolean
        get() = listOf(BlockedState.BLOCKING, BlockedState.MUTUAL).contains(blockedState)
}
