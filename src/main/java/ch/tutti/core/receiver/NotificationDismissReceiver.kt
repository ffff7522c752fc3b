/*
 * Reports to the injected tracker that a push notification was dismissed, taking the message type
 * from the broadcast intent.
 */
package ch.tutti.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ch.tutti.core.notifications.NotificationTracker
import ch.tutti.core.notifications.extensions.pushMessageType
import ch.tutti.core.notifications.model.PushMessageType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationDismissReceiver : BroadcastReceiver(), KoinComponent {

    private val tracker: NotificationTracker by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or a null type ends the chain, and UNKNOWN is skipped, so only recognised
        // types are tracked.
        intent?.pushMessageType
            ?.takeIf { it != PushMessageType.UNKNOWN }
            ?.let { messageType -> tracker.trackNotificationDismissed(messageType) }
    }
}
