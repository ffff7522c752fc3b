/*
 * Looks up a notification type's channel name through the context's string resources.
 */
package ch.tutti.core.notifications

import android.content.Context
import ch.tutti.core.notifications.model.NotificationType

class NotificationResources(private val context: Context) {
    fun getChannelName(notificationType: NotificationType): String = context.getString(notificationType.channelNameResId)
}
