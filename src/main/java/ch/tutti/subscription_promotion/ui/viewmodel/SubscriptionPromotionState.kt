/*
 * Screen state holding the mapped promotion model, which defaults to null when no info is set.
 */
package ch.tutti.subscription_promotion.ui.viewmodel

import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.subscription_promotion.ui.model.SubscriptionPromotionInfoUiModel

data class SubscriptionPromotionState(
    val proSubscriptionPromotionInfo: SubscriptionPromotionInfoUiModel? = null,
) : ViewModelState
