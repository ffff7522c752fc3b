/*
 * Reduces the splash activity's intent to a SplashLaunchType. The factory classifies the intent as
 * a LaunchAction. A deep link is resolved through the router only to take its destination's
 * tracking, a push action keeps its type, and every other action becomes OpenApp.
 */
package ch.tutti.splash

import android.content.Intent
import ch.tutti.splash.action.ActionRouter
import ch.tutti.splash.action.LaunchAction
import ch.tutti.splash.action.LaunchActionFactory
import ch.tutti.splash.domain.entity.SplashLaunchType
import ch.tutti.splash.ui.SplashLaunchTypeExtractor

/**
 * Extracts launch type from the splash activity intent
 */
class SplashLaunchTypeExtractorImpl(
    private val launchActionFactory: LaunchActionFactory,
    private val actionRouter: ActionRouter,
) : SplashLaunchTypeExtractor {

    override fun fromIntent(intent: Intent): SplashLaunchType {

        val launchAction = launchActionFactory.launchActionForIntent(
            intent,
            "",
        )

        return when (launchAction) {
            is LaunchAction.DeepLink -> {
                // The destination itself is discarded; only its tracking is passed on.
                val destination = actionRouter.getDestination(launchAction)
                SplashLaunchType.Deeplink(destination.tracking)
            }
            is LaunchAction.PushAction -> {
                SplashLaunchType.PushNotification(launchAction.type)
            }
            else -> SplashLaunchType.OpenApp
        }
    }
}
