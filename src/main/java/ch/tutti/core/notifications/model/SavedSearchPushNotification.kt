/*
 * Describes the high-importance saved-search push channel; its id 4321 is what toPushMessageType
 * maps to the daily summary.
 */
package ch.tutti.core.notifications.model

import android.app.NotificationManager
import ch.tutti.R

internal object SavedSearchPushNotification : NotificationType(
    channelId = "notifications_saved_searches",
    channelNameResId = R.string.menu_saved_searches,
    priority = NotificationManager.IMPORTANCE_HIGH,
    notificationId = 4321,
)
