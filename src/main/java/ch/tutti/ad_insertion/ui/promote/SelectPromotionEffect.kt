/*
 * Defines the closed set of one-off effects for promotion selection: opening a confirmation
 * dialog, tracking the listed options, showing errors, and navigating onward or back. Because the
 * class is sealed, a when over these effects can be exhaustive without an else branch.
 */
package ch.tutti.ad_insertion.ui.promote

import ch.tutti.common_domain.entities.adinsertion.NewItem
import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.common_domain.entities.promote.PromotionOption
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class SelectPromotionEffect : ViewModelEffect {
    data class OpenConfirmPromotionDialog(val option: PromotionOption) : SelectPromotionEffect()
    data class TrackProductListView(
        val options: List<PromotionOption>,
        val adType: AdType,
        val newItem: NewItem,
    ) : SelectPromotionEffect()
    data class ShowErrorLoadingPromotionOptions(val message: String?) : SelectPromotionEffect()
    data object ShowNoInternetError : SelectPromotionEffect()
    data class ShowGenericError(val message: String?) : SelectPromotionEffect()
    data class OpenPromoteScreen(val newItem: NewItem, val promotionOption: PromotionOption) : SelectPromotionEffect()
    /**
     * Carries the chosen option and a nullable payment method, so this saved-ad step can be
     * reached with no payment method set.
     */
    data class OpenAdSavedAfterPromoting(
        val newItem: NewItem,
        val selectedPromotionOption: PromotionOption,
        val adType: AdType,
        val paymentMethod: PaymentMethod?,
    ) : SelectPromotionEffect()
    /**
     * Counterpart for the path where no promotion option is passed along, so only the item is
     * carried.
     */
    data class OpenAdSavedWhenNotPromoting(val newItem: NewItem) : SelectPromotionEffect()
    data object NavigateBack : SelectPromotionEffect()
}
