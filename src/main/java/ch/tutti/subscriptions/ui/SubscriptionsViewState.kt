/*
 * Models screen state as exactly one of Loading, Error, or Loaded with its data.
 */
package ch.tutti.subscriptions.ui

import ch.tutti.common_domain.entities.billing.Subscription
import ch.tutti.common_domain.entities.subscription.Plan
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.subscriptions.domain.entity.SubscriptionProductItem

sealed class SubscriptionsViewState : ViewModelState {
    data object Loading : SubscriptionsViewState()

    /**
     * loading defaults to false. selectedItem is a Subscription, a different type from the
     * SubscriptionProductItem entries in productItems.
     */
    data class Loaded(
        val loading: Boolean = false,
        val plan: Plan,
        val selectedItem: Subscription,
        val productItems: List<SubscriptionProductItem>
    ) : SubscriptionsViewState()

    data object Error : SubscriptionsViewState()
}
