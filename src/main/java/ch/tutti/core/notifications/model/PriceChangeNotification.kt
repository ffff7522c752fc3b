/*
 * Describes the deprecated price update channel at default importance, notification id 1001, still
 * defined so its channel id is available.
 */
package ch.tutti.core.notifications.model

import android.app.NotificationManager
import ch.tutti.R

@Deprecated("Keep it for removing channel")
internal object PriceChangeNotification : NotificationType(
    channelId = "ch.tutti.price_update_notification",
    channelNameResId = R.string.price_update_notification_channel,
    priority = NotificationManager.IMPORTANCE_DEFAULT,
    notificationId = 1001,
)
