/*
 * Immutable promotion-screen state: submitted fields and item, request flags, fetched and chosen
 * options, plus values derived from them.
 */
package ch.tutti.ad_insertion.ui.promote

import ch.tutti.common_domain.entities.adinsertion.NewItem
import ch.tutti.common_domain.entities.promote.PromotionOption
import ch.tutti.core.viewmodel.state.ViewModelState

data class SelectPromotionScreenState(
    val fieldsMap: Map<String, String>,
    val newItem: NewItem,
    val loading: Boolean = false,
    val error: Boolean = false,
    val options: List<PromotionOption>? = null,
    val selectedPromotionOption: PromotionOption? = null,
) : ViewModelState {

    /**
     * Computed once per instance; a missing or unknown type, e.g. "swap", gives OTHER.
     */
    val adType = when (fieldsMap["type"]) {
        "buy" -> AdType.BUY
        "let" -> AdType.LET
        "rent" -> AdType.RENT
        "sell" -> AdType.SELL
        else -> AdType.OTHER
    }

    /**
     * After an error both are false, so neither the shimmer nor the data is shown.
     */
    val isShimmerShown: Boolean get() = options == null && !error
    val isDataShown: Boolean get() = options != null && !error
}
