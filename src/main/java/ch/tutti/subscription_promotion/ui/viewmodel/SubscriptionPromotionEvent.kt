/*
 * Events sent from the promotion screen: it was opened, close was tapped, or the CTA was tapped
 * with its text.
 */
package ch.tutti.subscription_promotion.ui.viewmodel

import ch.tutti.core.view.events.ViewEvent

sealed class SubscriptionPromotionEvent : ViewEvent {
    data object ScreenOpened : SubscriptionPromotionEvent()
    data object CloseClicked : SubscriptionPromotionEvent()
    data class CtaClicked(val ctaText: String) : SubscriptionPromotionEvent()
}
