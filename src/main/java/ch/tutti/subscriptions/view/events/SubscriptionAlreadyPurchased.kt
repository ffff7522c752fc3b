/*
 * Singleton view-model event with no payload, shared by every emission.
 */
package ch.tutti.subscriptions.view.events

import ch.tutti.core.viewmodel.events.ViewModelEvent

object SubscriptionAlreadyPurchased : ViewModelEvent
