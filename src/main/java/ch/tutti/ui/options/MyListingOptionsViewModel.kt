/*
 * Maps each tap from the listing options screen to exactly one effect for the dialog fragment to
 * carry out. It keeps no state of its own beyond the fixed screen state passed to the base class.
 * All decisions about confirmation dialogs and callbacks are left to the fragment.
 */
package ch.tutti.ui.options

import ch.tutti.my_listings.options.MyListingOptionsEffect
import ch.tutti.my_listings.options.MyListingOptionsEvent
import ch.tutti.my_listings.options.MyListingOptionsScreenState
import ch.tutti.ui.viewmodel.BaseViewModel2

class MyListingOptionsViewModel
    : BaseViewModel2<MyListingOptionsScreenState, MyListingOptionsEvent, MyListingOptionsEffect>(
        MyListingOptionsScreenState
    ) {

    // Every event only emits an effect; nothing here changes state, and Dismiss maps straight to
    // the Dismiss effect.
    override suspend fun handleViewEvent(event: MyListingOptionsEvent) = when (event) {
        MyListingOptionsEvent.DeleteClicked -> onNewEffect(MyListingOptionsEffect.ShowConfirmDeleteDialog)
        MyListingOptionsEvent.PauseClicked -> onNewEffect(MyListingOptionsEffect.ShowConfirmPause)
        MyListingOptionsEvent.Dismiss -> onNewEffect(MyListingOptionsEffect.Dismiss)
        MyListingOptionsEvent.EditClicked -> onNewEffect(MyListingOptionsEffect.FinishAsEdit)
    }

}
