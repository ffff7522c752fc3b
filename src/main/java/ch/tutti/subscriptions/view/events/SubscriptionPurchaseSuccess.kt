package ch.tutti.subscriptions.view.events

import ch.tutti.core.viewmodel.events.ViewModelEvent

/**
 * Fired when the purchase was completed successfully
 */
object SubscriptionPurchaseSuccess : ViewModelEvent
