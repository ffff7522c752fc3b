/*
 * Describes the high-importance conversation channel; its id 2345 is what toPushMessageType maps
 * to a new message.
 */
package ch.tutti.core.notifications.model

import android.app.NotificationManager
import ch.tutti.R

internal object ConversationNotification : NotificationType(
    channelId = "notifications_conversations",
    channelNameResId = R.string.bottom_navigation_messages,
    priority = NotificationManager.IMPORTANCE_HIGH,
    notificationId = 2345,
)
