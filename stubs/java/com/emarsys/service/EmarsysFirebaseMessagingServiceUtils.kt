// Stand-in for emarsys-firebase's EmarsysFirebaseMessagingServiceUtils (not served): no message is
// an Emarsys one here, so the app handles every push itself.
package com.emarsys.service

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

object EmarsysFirebaseMessagingServiceUtils {
    fun handleMessage(context: Context, remoteMessage: RemoteMessage): Boolean = false
}
