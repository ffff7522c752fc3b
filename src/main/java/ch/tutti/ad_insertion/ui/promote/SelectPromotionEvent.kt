/*
 * Defines the closed set of ViewEvents the promotion-selection screen can emit, so a `when` over
 * them can be exhaustive. OptionSelected and ConfirmPromotionClicked carry the PromotionOption
 * involved, and PromotionCompleted carries a payment method that may be null.
 */
package ch.tutti.ad_insertion.ui.promote

import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.common_domain.entities.promote.PromotionOption
import ch.tutti.core.view.events.ViewEvent

sealed class SelectPromotionEvent : ViewEvent {
    data object ScreenOpened : SelectPromotionEvent()
    data object RetryOptionsFetch : SelectPromotionEvent()
    data class OptionSelected(val option: PromotionOption) : SelectPromotionEvent()
    data class ConfirmPromotionClicked(val option: PromotionOption) : SelectPromotionEvent()
    data object ContinueButtonClicked : SelectPromotionEvent()
    data class PromotionCompleted(val paymentMethod: PaymentMethod?) : SelectPromotionEvent()
    data object BackClicked : SelectPromotionEvent()
}
