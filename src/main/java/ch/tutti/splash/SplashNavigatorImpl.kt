/*
 * Turns splash-screen decisions into activity launches. For home and deep-link starts,
 * LaunchActionFactory reads the launching intent and an optional link into a launch action.
 * ActionRouter maps that action to a navigation event, and LaunchIntentFactory turns the event
 * into a list of intents that are started together as one back stack. Login goes through a result
 * launcher the caller provides, and the maintenance and force-update screens replace the current
 * task. The class keeps no state of its own beyond its three collaborators.
 */
package ch.tutti.splash

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.maintenace.MaintenanceModeActivity
import ch.tutti.splash.action.ActionRouter
import ch.tutti.splash.action.LaunchActionFactory
import ch.tutti.splash.navigation.NavigationEvent
import ch.tutti.splash.ui.SplashNavigator
import ch.tutti.ui.base.model.ForceUpdateConfigUiModel

/**
 * Implementation of [SplashNavigator] interface.
 *
 * @param actionFactory a factory to create a [LaunchAction] from an [Intent].
 * @param actionRouter a router of [LaunchAction]s.
 * @param intentFactory a factory of [Intent]s.
 */
internal class SplashNavigatorImpl(
    private val actionRouter: ActionRouter,
    private val intentFactory: LaunchIntentFactory,
    private val actionFactory: LaunchActionFactory,
) : SplashNavigator {
    override fun openHome(activity: Activity) {
        // A start without a link still follows its intent's action: photos shared to the app open
        // the insertion form, a plain start the home screen.
        val action = actionFactory.launchActionForIntent(activity.intent, "")
        // Unlike openNextScreen, this adds no task-clearing flags, so the routed screens stack on
        // top of the splash activity's current task.
        activity.startActivities(intentFactory.intentsForEvent(actionRouter.getDestination(action), activity))
    }

    override fun openLogin(activity: Activity, authLauncher: ActivityResultLauncher<Intent>) {
        // The login result comes back to the callback the caller registered with authLauncher. The
        // Activity Result API needs that launcher registered before the activity reaches STARTED.
        authLauncher.launch(AuthenticationActivity.createLoginIntent(activity, null))
    }

    override fun openMaintenanceMode(activity: Activity, extraUrl: String?) {
        val intent = Intent(activity, MaintenanceModeActivity::class.java).apply {
            putExtra("ARG_URL", extraUrl)
            // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK. With both
            // flags, the maintenance screen becomes the task's only activity, and Back cannot
            // return to the splash screen.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }

    override fun openAppForceUpdate(activity: Activity, config: ForceUpdateConfigUiModel) {
        val intents = intentFactory.intentsForEvent(
            event = NavigationEvent.ForceUpdateScreen(
                title = config.title,
                description = config.description,
                actionButtonText = config.actionButtonText,
                actionButtonUri = config.actionButtonUri,
            ),
            context = activity,
        )
        // Only the first intent gets the flags because the first intent decides the task for the
        // whole batch. first() throws if the factory returns an empty list.
        intents.first().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        // With several intents, startActivities builds a back stack where the last intent is
        // shown. With one intent, a plain start is enough.
        if (intents.size > 1) {
            ContextCompat.startActivities(activity, intents)
        } else {
            ContextCompat.startActivity(activity, intents.first(), null)
        }
    }

    override fun openNextScreen(activity: Activity, deepLinkUrl: String) {
        // openHome makes the same call with an empty link. Here the caller's deepLinkUrl decides,
        // together with the intent, which action is routed.
        val action = actionFactory.launchActionForIntent(activity.intent, deepLinkUrl)
        val destination = actionRouter.getDestination(action)
        val intents = intentFactory.intentsForEvent(
            event = destination,
            context = activity,
        )
        // Clearing the task makes the routed stack replace the splash task, so Back leaves the app
        // instead of reopening the splash screen.
        intents.first().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intents.size > 1) {
            ContextCompat.startActivities(activity, intents)
        } else {
            ContextCompat.startActivity(activity, intents.first(), null)
        }
    }
}
