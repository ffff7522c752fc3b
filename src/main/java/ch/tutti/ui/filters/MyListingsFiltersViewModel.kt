/*
 * Turns filter-screen events into effects or state changes: option clicks and Dismiss emit one-off
 * effects, while DialogOpened stores the given filter so the screen highlights it.
 */
package ch.tutti.ui.filters

import ch.tutti.ui.viewmodel.BaseViewModel2

/**
 * Starts from the default state, so ALL shows as selected until DialogOpened arrives.
 */
class MyListingsFiltersViewModel : BaseViewModel2<MyListingsFiltersScreenState, MyListingsFiltersEvent, MyListingsFiltersEffect>(MyListingsFiltersScreenState()) {
    override suspend fun handleViewEvent(event: MyListingsFiltersEvent) {
        when (event) {
            // Clicks never change state; the chosen filter is passed on only through the effect.
            MyListingsFiltersEvent.ActiveClicked -> onNewEffect(MyListingsFiltersEffect.FinishAsActive)
            MyListingsFiltersEvent.AllClicked -> onNewEffect(MyListingsFiltersEffect.FinishAsAll)
            MyListingsFiltersEvent.Dismiss -> onNewEffect(MyListingsFiltersEffect.Dismiss)
            MyListingsFiltersEvent.ExpiredClicked -> onNewEffect(MyListingsFiltersEffect.FinishAsExpired)
            MyListingsFiltersEvent.PausedClicked -> onNewEffect(MyListingsFiltersEffect.FinishAsPaused)
            MyListingsFiltersEvent.PendingClicked -> onNewEffect(MyListingsFiltersEffect.FinishAsPending)
            is MyListingsFiltersEvent.DialogOpened -> onNewState(currentState.copy(filterType = event.filterType))
        }
    }
}
