/*
 * Models the promote details screen as a closed set of view-model states: Uninitialized carries no
 * data, while every other state implements InitializedState and wraps the current PromoteState.
 */
package ch.tutti.promote.details.event

import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.promote.PromoteException

/**
 * Because the class is sealed, a when over these states can be exhaustive without an else branch.
 */
sealed class PromoteDetailsState : ViewModelState {

    object Uninitialized : PromoteDetailsState()

    data class Initialized(override val state: PromoteState) : InitializedState, PromoteDetailsState()

    data class VoucherChecking(override val state: PromoteState) : InitializedState, PromoteDetailsState()

    data class VoucherApplied(override val state: PromoteState) : InitializedState, PromoteDetailsState()

    /**
     * Carries both the current PromoteState and the PromoteException behind the voucher failure.
     */
    data class VoucherError(
        override val state: PromoteState,
        val exception: PromoteException
    ) : InitializedState, PromoteDetailsState()

    data class ProductApplied(override val state: PromoteState) : InitializedState, PromoteDetailsState()

    data class ProductUpdated(override val state: PromoteState) : InitializedState, PromoteDetailsState()

    /**
     * message defaults to null, so completion can be signalled without any text.
     */
    data class PromoteCompleted(
        override val state: PromoteState,
        val message: String? = null
    ) : InitializedState, PromoteDetailsState()

    data class PromoteError(
        override val state: PromoteState,
        val exception: PromoteException
    ) : InitializedState, PromoteDetailsState()

    data class PromoteInProgress(override val state: PromoteState) : InitializedState, PromoteDetailsState()
}
