/*
 * Holds the splash view model's state: the error flag, an optional deeplink, and the launch type.
 */
package ch.tutti.splash.ui

import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.splash.domain.entity.SplashLaunchType

data class SplashScreenState(
    val hasError: Boolean,
    val deeplinkUrl: String?,
    val launchType: SplashLaunchType,
) : ViewModelState
