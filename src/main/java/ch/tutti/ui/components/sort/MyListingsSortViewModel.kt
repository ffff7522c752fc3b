/*
 * Maps each tap event from the sort sheet to a one-shot effect of the matching kind, without
 * touching state. Only DialogOpened updates state: it copies its sortType into the screen state so
 * the sheet highlights the current sort.
 */
package ch.tutti.ui.components.sort

import ch.tutti.ui.viewmodel.BaseViewModel2

internal class MyListingsSortViewModel :
    BaseViewModel2<MyListingsSortScreenState, MyListingsSortEvent, MyListingsSortEffect>(
        initialState = MyListingsSortScreenState(),
    ) {
    override suspend fun handleViewEvent(event: MyListingsSortEvent) {
        when (event) {
            MyListingsSortEvent.Dismiss -> {
                onNewEffect(MyListingsSortEffect.Dismiss)
            }
            MyListingsSortEvent.NewestClicked -> {
                onNewEffect(MyListingsSortEffect.FinishNewestSort)
            }
            MyListingsSortEvent.OldestClicked -> {
                onNewEffect(MyListingsSortEffect.FinishOldestSort)
            }
            MyListingsSortEvent.PriceDescending -> {
                onNewEffect(MyListingsSortEffect.FinishPriceDecendingSort)
            }
            MyListingsSortEvent.PriceAscending -> {
                onNewEffect(MyListingsSortEffect.FinishPriceAscendingSort)
            }
            is MyListingsSortEvent.DialogOpened -> {
                // copy keeps any other state fields and replaces only sortType.
                onNewState(currentState.copy(sortType = event.sortType))
            }
        }
    }
}
