package ch.tutti.splash.ui

import ch.tutti.core.view.events.ViewEvent

sealed class SplashActivityEvent : ViewEvent {
    data object AnErrorOccurred : SplashActivityEvent()
    data object ErrorCleared : SplashActivityEvent()
}
