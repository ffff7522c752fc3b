/*
 * Declares FinishClicked as the only view event of the purchase success screen.
 */
package ch.tutti.subscriptions.ui.purchase_success

import ch.tutti.core.view.events.ViewEvent

sealed class PurchaseSuccessEvent : ViewEvent {
    object FinishClicked : PurchaseSuccessEvent()
}
