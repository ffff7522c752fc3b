/*
 * Describes the deprecated local saved-search channel at default importance, notification id 1234,
 * which toPushMessageType maps to UNKNOWN.
 */
package ch.tutti.core.notifications.model

import android.app.NotificationManager
import ch.tutti.R

@Deprecated("Keep it for removing channel")
internal object SavedSearchNotification : NotificationType(
    channelId = "notifications_local_saved_searches",
    channelNameResId = R.string.menu_saved_searches,
    priority = NotificationManager.IMPORTANCE_DEFAULT,
    notificationId = 1234,
)
