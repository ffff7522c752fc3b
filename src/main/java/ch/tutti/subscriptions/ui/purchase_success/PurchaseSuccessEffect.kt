/*
 * Declares Finish as the only effect of the purchase success screen.
 */
package ch.tutti.subscriptions.ui.purchase_success

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class PurchaseSuccessEffect : ViewModelEffect {
    object Finish : PurchaseSuccessEffect()
}
