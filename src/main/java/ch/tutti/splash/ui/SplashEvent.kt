package ch.tutti.splash.ui

import ch.tutti.core.view.events.ViewEvent

sealed class SplashEvent : ViewEvent {
    data object ScreenOpened : SplashEvent()
    data object BackFromLoggedIn : SplashEvent()
    data object AppUpdateCanceled : SplashEvent()
    data object ErrorRetryClicked : SplashEvent()
}
