/*
 * Holds the purchase success screen state, read once from the saved-state entry "extra_state" and
 * falling back to STATUS_OK when it is absent, and turns view events into effects.
 */
package ch.tutti.subscriptions.ui.purchase_success

import androidx.lifecycle.SavedStateHandle

import ch.tutti.ui.viewmodel.BaseViewModel2

class PurchaseSuccessViewModel(savedStateHandle: SavedStateHandle) :
    BaseViewModel2<PurchaseSuccessScreenState, PurchaseSuccessEvent,
        PurchaseSuccessEffect>(
        initialState = PurchaseSuccessScreenState(
            state = savedStateHandle.get<PurchaseSuccessState>("extra_state")
                ?: PurchaseSuccessState.STATUS_OK
        )
    ) {

    override suspend fun handleViewEvent(event: PurchaseSuccessEvent) {
        when (event) {
            // Emits Finish and leaves the state unchanged.
            PurchaseSuccessEvent.FinishClicked -> onNewEffect(PurchaseSuccessEffect.Finish)
        }
    }
}
