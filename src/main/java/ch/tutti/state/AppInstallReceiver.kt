/*
 * Listens for an app-level broadcast and, when its data names this app's own package, records an
 * install event through the injected version tracker. Broadcasts about any other package are
 * ignored.
 */
package ch.tutti.state

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.java.KoinJavaComponent.inject

class AppInstallReceiver : BroadcastReceiver() {
    // region DEPENDENCIES--------------------------------------------------------------------------
    private val appVersionStateTracker by inject<AppVersionStateTracker>(AppVersionStateTracker::class.java)

    // endregion
    // region LIFECYCLE-----------------------------------------------------------------------------
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // The match is against the package URI form built from this app's name. A null data value
        // prints as "null", so it never matches.
        if (intent.data.toString() == "package:${context.packageName}") {
            appVersionStateTracker.trackAppInstalled()
        }
    }
    // endregion
}
