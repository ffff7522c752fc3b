package ch.tutti.splash.ui

import ch.tutti.ui.base.model.ForceUpdateConfigUiModel
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class SplashEffect : ViewModelEffect {
    data class NavigateToNextScreen(val deeplinkUrl: String) : SplashEffect()
    data class NavigateToForceUpdateScreen(val config: ForceUpdateConfigUiModel) : SplashEffect()
    data object NavigateToHome : SplashEffect()
    data class NavigateToMaintenanceMode(val url: String?) : SplashEffect()
    data object ShowLoginRequired : SplashEffect()
    data object ShowAppIsInactive : SplashEffect()
    data object ShowAppIsDeprecated : SplashEffect()
    data object ShowNoInternetError : SplashEffect()
    data object ShowGenericError : SplashEffect()
    data class ErrorValueChanged(val hasError: Boolean) : SplashEffect()
}
