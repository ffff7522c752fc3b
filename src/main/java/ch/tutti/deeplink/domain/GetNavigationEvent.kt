/*
 * Maps a LaunchAction to its NavigationEvent through the router, wrapped in a Single.
 */
package ch.tutti.deeplink.domain

import ch.tutti.splash.action.ActionRouter
import ch.tutti.splash.action.LaunchAction
import ch.tutti.splash.navigation.NavigationEvent
import io.reactivex.Single

class GetNavigationEvent(private val actionRouter: ActionRouter) {
    operator fun invoke(launchAction: LaunchAction): Single<NavigationEvent> =
        Single.just(actionRouter.getDestination(launchAction))
}
