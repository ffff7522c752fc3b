/*
 * Reads the notification type int extra of an Intent and tells whether the Intent came from a
 * push.
 */
package ch.tutti.core.notifications.extensions

import android.content.Intent
import ch.tutti.core.notifications.model.PushMessageType

const val EXTRA_NOTIFICATION_TYPE = "notification-type"

internal fun Intent.isFromPushNotification(): Boolean {
    val pushMessageType = this.pushMessageType
    // A missing extra gives null and an unknown code gives UNKNOWN; neither counts.
    return pushMessageType != null && pushMessageType != PushMessageType.UNKNOWN
}

internal val Intent.pushMessageType: PushMessageType?
    get() = if (hasExtra(EXTRA_NOTIFICATION_TYPE)) {
        getIntExtra(EXTRA_NOTIFICATION_TYPE, 0).toPushMessageType()
    } else {
        null
    }
