/*
 * View-model state whose only content is an order id string.
 */
package ch.tutti.promote.viewmodel

import ch.tutti.core.viewmodel.state.ViewModelState

data class VisibilityPurchaseTrackingState(
    val orderId: String,
) : ViewModelState
