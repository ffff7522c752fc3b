/*
 * Turns a push message update into a system notification, posts it, and then records its receipt
 * if the type is recognized. invoke builds the Notification first and hands it to
 * NotificationService under the update's id. It then maps the type id through toPushMessageType
 * and skips tracking when the result is UNKNOWN. The notification carries two PendingIntents, both
 * tagged with the type id under "notification-type": a broadcast to NotificationDismissReceiver,
 * fired when it is swiped away, and a DeepLinkActivity launch, fired when it is tapped.
 */
package ch.tutti.core.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import ch.tutti.R
import ch.tutti.core.notifications.extensions.toPushMessageType
import ch.tutti.core.notifications.model.PushMessageType
import ch.tutti.core.notifications.model.PushMessageUpdate
import ch.tutti.core.receiver.NotificationDismissReceiver
import ch.tutti.deeplink.DeepLinkActivity
import ch.tutti.deeplink.addDeepLink

class ShowNotification(
    private val context: Context,
    private val notificationService: NotificationService,
    private val tracker: NotificationTracker
) {

    operator fun invoke(pushMessageUpdate: PushMessageUpdate) {
        showNotification(pushMessageUpdate.id, buildNotification(pushMessageUpdate))
        trackNotification(pushMessageUpdate.notificationTypeId)
    }

    private fun buildNotification(pushMessageUpdate: PushMessageUpdate): Notification {
        // The title and body go both into the collapsed content and into BigTextStyle, so long
        // bodies can be read in full when the notification is expanded. Auto-cancel removes the
        // notification once it is tapped.
        return NotificationCompat.Builder(context, pushMessageUpdate.channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.primary_main))
            .setDeleteIntent(createDismissPendingIntent(pushMessageUpdate.notificationTypeId))
            .setContentIntent(
                createContentPendingIntent(
                    pushMessageUpdate.url,
                    pushMessageUpdate.notificationTypeId
                )
            )
            .setAutoCancel(true)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(pushMessageUpdate.title)
                    .bigText(pushMessageUpdate.body)
            )
            .setContentTitle(pushMessageUpdate.title)
            .setContentText(pushMessageUpdate.body)
            .setLargeIcon(pushMessageUpdate.bitmap)
            .build()
    }

    private fun createDismissPendingIntent(notificationTypeId: Int): PendingIntent {
        val deleteIntent = Intent(context, NotificationDismissReceiver::class.java)
        deleteIntent.putExtra("notification-type", notificationTypeId)
        // The request code is the type id, so two notifications of the same type resolve to one
        // broadcast PendingIntent. Its only extra is that same type id.
        return PendingIntent.getBroadcast(
            context,
            notificationTypeId,
            deleteIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createContentPendingIntent(url: String, notificationTypeId: Int): PendingIntent {
        // The current time in milliseconds, truncated to Int (it may be negative), gives each tap
        // intent its own request code. This keeps the PendingIntents of notifications created in
        // different milliseconds from being matched to one another.
        val uniqueInt = System.currentTimeMillis().toInt()
        val toLaunch: Intent = Intent(context, DeepLinkActivity::class.java).apply {
            addDeepLink(url)
            putExtra("notification-type", notificationTypeId)
            action = Intent.ACTION_VIEW
        }
        return PendingIntent.getActivity(
            context,
            uniqueInt,
            toLaunch,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun showNotification(id: Int, notification: Notification) {
        notificationService.showNotification(id, notification)
    }

    private fun trackNotification(notificationTypeId: Int) {
        // Type ids that map to UNKNOWN are shown but never reported to the tracker.
        notificationTypeId.toPushMessageType()
            .takeIf { it != PushMessageType.UNKNOWN }
            ?.let { tracker.trackNotificationReceived(it) }
    }
}
