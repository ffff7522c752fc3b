/*
 * Sends the client-reference broadcast at most once per instance, triggered by the first activity
 * created after construction. The constructor registers lifecycle callbacks on the application,
 * and only onActivityCreated acts. A flag stops later activity creations from sending again.
 */
package ch.brivetro.digital.misc

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ch.brivetro.digital.BeagleNative
import ch.brivetro.digital.tracking.BroadcastReceiver

class BroadcastSender(private val application: Application) {

    private var wasSendBroadcastOnce: Boolean = false

    init {
        application.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    sendBroadcastIfNeeded()
                }
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            }
        )
    }

    private fun sendBroadcastIfNeeded() {
        if (!wasSendBroadcastOnce) {
            // The flag is set before the opt-out check, so if the user is opted out at the first
            // activity creation, no broadcast follows later in this instance even if that state
            // changes.
            wasSendBroadcastOnce = true
            if (!BeagleNative.isOptedOut()) {
                BroadcastReceiver.sendClientRefBroadcast(BeagleNative.getClientRef(), null)
            }
        }
    }
}
