package ch.tutti.splash.ui

import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.ui.viewmodel.BaseViewModel2

/**
 * Activity-scoped state of the splash: SplashActivity keeps the system splash on screen until
 * SplashFragment reports an error here.
 */
class SplashActivityViewModel :
    BaseViewModel2<SplashActivityViewModel.State, SplashActivityEvent, SplashActivityEffect>(
        initialState = State(hasError = false),
    ) {

    data class State(val hasError: Boolean) : ViewModelState

    override suspend fun handleViewEvent(event: SplashActivityEvent) {
        when (event) {
            SplashActivityEvent.AnErrorOccurred -> onNewState(currentState.copy(hasError = true))
            SplashActivityEvent.ErrorCleared -> onNewState(currentState.copy(hasError = false))
        }
    }
}
