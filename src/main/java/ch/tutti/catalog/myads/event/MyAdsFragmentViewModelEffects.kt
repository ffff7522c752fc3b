/*
 * Lists the effects the view model can emit, as a sealed class; item effects carry a MyItem,
 * RequestAppReview is a data-free singleton, and ShowConfirmation carries message text.
 */
package ch.tutti.catalog.myads.event

import ch.tutti.data.model.account.MyItem
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class MyAdsFragmentViewModelEffects : ViewModelEffect {

    data class ShowItemActions(val item: MyItem) : MyAdsFragmentViewModelEffects()
    data class ShowDeleteFeedback(val item: MyItem) : MyAdsFragmentViewModelEffects()
    data class OpenItem(val item: MyItem) : MyAdsFragmentViewModelEffects()
    object RequestAppReview : MyAdsFragmentViewModelEffects()
    data class ShowConfirmation(val message: String) : MyAdsFragmentViewModelEffects()
}
