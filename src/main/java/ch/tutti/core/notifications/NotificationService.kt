/*
 * Declares the contract for posting and cancelling notifications by integer id, and for creating,
 * renaming, reading and deleting notification channels by string id.
 */
package ch.tutti.core.notifications

import android.app.Notification

interface NotificationService {
    fun showNotification(notificationId: Int, notification: Notification)

    fun cancel(id: Int)

    fun cancelAll()

    fun getChannelName(channelId: String): String?

    fun createChannel(channelId: String, name: String, priority: Int)

    fun updateChannel(channelId: String, name: String)

    fun removeChannel(channelId: String)
}
