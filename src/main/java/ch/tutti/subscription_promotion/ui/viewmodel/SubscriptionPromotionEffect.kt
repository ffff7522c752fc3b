/*
 * One-off effects for the promotion screen: opening a given URL or navigating back.
 */
package ch.tutti.subscription_promotion.ui.viewmodel

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class SubscriptionPromotionEffect : ViewModelEffect {
    data class OpenUrl(val url: String) : SubscriptionPromotionEffect()
    data object NavigateBack : SubscriptionPromotionEffect()
}
