/*
 * Records an app-update analytics event for each broadcast it receives. The intent's action and
 * data play no part in the decision.
 */
package ch.tutti.state

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.java.KoinJavaComponent.inject

class AppUpdateReceiver : BroadcastReceiver() {
    // region DEPENDENCIES--------------------------------------------------------------------------
    private val appVersionStateTracker by inject<AppVersionStateTracker>(AppVersionStateTracker::class.java)

    // endregion

    // region LIFECYCLE-----------------------------------------------------------------------------
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // Unlike the install receiver, there is no package check here, so every delivered
        // broadcast yields one update event.
        appVersionStateTracker.trackAppUpdate()
    }
    // endregion
}
