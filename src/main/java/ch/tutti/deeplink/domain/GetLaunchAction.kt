/*
 * Turns the held intent plus a resolved dynamic-link string into a LaunchAction via the factory.
 */
package ch.tutti.deeplink.domain

import android.content.Intent
import ch.tutti.splash.action.LaunchAction
import ch.tutti.splash.action.LaunchActionFactory
import io.reactivex.Single

class GetLaunchAction(
    private val intent: Intent,
    private val launchActionFactory: LaunchActionFactory
) {
    operator fun invoke(dynamicLink: String): Single<LaunchAction> =
        Single.just(launchActionFactory.launchActionForIntent(intent, dynamicLink))
}
