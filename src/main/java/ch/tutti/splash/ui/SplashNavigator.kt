/*
 * Declares the navigation actions the splash screen triggers. Each action receives the current
 * Activity to start from, and openLogin also receives the result launcher that delivers the login
 * outcome.
 */
package ch.tutti.splash.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import ch.tutti.ui.base.model.ForceUpdateConfigUiModel

/**
 * Exposed API to navigate from the Splash Module.
 */
interface SplashNavigator {
    fun openNextScreen(
        activity: Activity,
        deepLinkUrl: String,
    )

    fun openMaintenanceMode(
        activity: Activity,
        extraUrl: String?,
    )

    fun openAppForceUpdate(
        activity: Activity,
        config: ForceUpdateConfigUiModel,
    )

    fun openHome(activity: Activity)

    fun openLogin(
        activity: Activity,
        authLauncher: ActivityResultLauncher<Intent>,
    )
}
