/*
 * Wraps the purchase outcome as the screen's view model state.
 */
package ch.tutti.subscriptions.ui.purchase_success

import ch.tutti.core.viewmodel.state.ViewModelState

data class PurchaseSuccessScreenState(val state: PurchaseSuccessState) : ViewModelState
