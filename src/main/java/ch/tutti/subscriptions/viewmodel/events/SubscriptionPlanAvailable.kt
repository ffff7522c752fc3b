/*
 * View-model event delivering a subscription Plan together with the product items offered for it,
 * compared by value.
 */
package ch.tutti.subscriptions.viewmodel.events

import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.model.subscription.Plan
import ch.tutti.subscriptions.domain.entity.SubscriptionProductItem

data class SubscriptionPlanAvailable(
    val plan: Plan,
    val productItems: List<SubscriptionProductItem>
) : ViewModelEvent
