/*
 * Lists the closed set of events the subscriptions screen reports through ViewEvent. Two cases
 * carry payloads: a chosen product item and a purchase.
 */
package ch.tutti.subscriptions.ui

import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.subscriptions.domain.entity.SubscriptionProductItem

sealed class SubscriptionsViewEvent: ViewEvent {
    data object ScreenOpened : SubscriptionsViewEvent()

    /**
     * Carries the SubscriptionProductItem that was selected.
     */
    data class SubscriptionChosen(
        val item: SubscriptionProductItem
    ) : SubscriptionsViewEvent()

    data object PurchaseClicked : SubscriptionsViewEvent()

    data object CompletePurchase : SubscriptionsViewEvent()

    /**
     * Carries the Purchase to re-verify.
     */
    data class ReVerifySubscription(
        val purchase: Purchase
    ) : SubscriptionsViewEvent()

    data object ReVerificationCancelled : SubscriptionsViewEvent()
}
