/*
 * Effects the options view model can emit: finish as edit, dismiss, or ask to confirm pausing or
 * deleting.
 */
package ch.tutti.my_listings.options

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class MyListingOptionsEffect : ViewModelEffect {

    data object FinishAsEdit : MyListingOptionsEffect()
    data object Dismiss : MyListingOptionsEffect()
    data object ShowConfirmPause : MyListingOptionsEffect()
    data object ShowConfirmDeleteDialog : MyListingOptionsEffect()
}
