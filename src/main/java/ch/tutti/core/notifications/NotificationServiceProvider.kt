/*
 * Wraps the Android system notification manager to post and cancel notifications and to manage
 * notification channels by string id. Channel operations run only on API 26 and above. On older
 * versions they do nothing, or the read returns null. Every call goes through one manager that is
 * fetched when the object is built. If the system returns no manager, each method silently does
 * nothing.
 */
package ch.tutti.core.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import ch.tutti.R

class NotificationServiceProvider(private val context: Context) : NotificationService {
    /**
     * Fetched once and nullable: when the system returns no manager, the safe calls below turn
     * every method into a no-op.
     */
    private val androidNotificationManager: NotificationManager? =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    override fun showNotification(notificationId: Int, notification: Notification) {
        androidNotificationManager?.notify(notificationId, notification)
    }

    override fun cancel(id: Int) {
        androidNotificationManager?.cancel(id)
    }

    override fun cancelAll() {
        androidNotificationManager?.cancelAll()
    }

    override fun getChannelName(channelId: String): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            androidNotificationManager?.getNotificationChannel(channelId)?.name?.toString()
        } else {
            null
        }

    override fun createChannel(channelId: String, name: String, priority: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            androidNotificationManager?.let {
                // priority is passed as the channel importance. The channel is hidden on the lock
                // screen, and its light uses the primary_main color resource.
                val channel = NotificationChannel(channelId, name, priority).apply {
                    enableLights(true)
                    lightColor = context.getColor(R.color.primary_main)
                    setShowBadge(true)
                    lockscreenVisibility = Notification.VISIBILITY_SECRET
                }

                it.createNotificationChannel(channel)
            }
        }
    }

    override fun updateChannel(channelId: String, name: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            androidNotificationManager?.let {
                // Only an existing channel is renamed, and a missing id creates nothing. Passing
                // the fetched channel back to createNotificationChannel updates it in place
                // instead of adding another.
                val channel = it.getNotificationChannel(channelId)?.apply {
                    setName(name)
                    setShowBadge(true)
                }
                if (channel != null) {
                    it.createNotificationChannel(channel)
                }
            }
        }
    }

    override fun removeChannel(channelId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            androidNotificationManager?.deleteNotificationChannel(channelId)
        }
    }
}
