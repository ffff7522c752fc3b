/*
 * Describes the high-importance marketing channel with notification id 2002, which
 * toPushMessageType treats as UNKNOWN.
 */
package ch.tutti.core.notifications.model

import android.app.NotificationManager
import ch.tutti.R

internal object MarketingNotification : NotificationType(
    channelId = "notifications_marketing",
    channelNameResId = R.string.marketing_cloud_notification_channel,
    priority = NotificationManager.IMPORTANCE_HIGH,
    notificationId = 2002,
)
