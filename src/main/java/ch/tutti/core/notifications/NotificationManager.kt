/*
 * Keeps notification channels in step with the app's notification types. setupChannels creates or
 * renames a channel for each listed type, then deletes the channels of two types left off the
 * list. Names come from NotificationResources, and every channel call goes through
 * NotificationService.
 */
package ch.tutti.core.notifications

import ch.tutti.core.notifications.model.ConversationNotification
import ch.tutti.core.notifications.model.MarketingCloudNotification
import ch.tutti.core.notifications.model.NotificationType
import ch.tutti.core.notifications.model.PriceChangeNotification
import ch.tutti.core.notifications.model.SavedSearchNotification
import ch.tutti.core.notifications.model.SavedSearchPushNotification

class NotificationManager(
    private val notificationService: NotificationService,
    private val resources: NotificationResources
) {

    private val notificationTypes = listOf(
        MarketingCloudNotification,
        SavedSearchPushNotification,
        ConversationNotification
    )

    fun setupChannels() {
        notificationTypes.forEach { type -> createChannel(type) }
        // Runs on every setup, even when these channels were already removed on an earlier call.
        removeChannel(PriceChangeNotification)
        removeChannel(SavedSearchNotification)
    }

    private fun createChannel(type: NotificationType) {
        val channelName = resources.getChannelName(type = type)
        val existingChannelName = notificationService.getChannelName(type.channelId)
        // An existing channel is only renamed, and only when the resource name differs; priority
        // is passed only at creation.
        if (existingChannelName != null) {
            if (channelName != existingChannelName) {
                notificationService.updateChannel(type.channelId, channelName)
            }
        } else {
            notificationService.createChannel(
                channelId = type.channelId,
                channelName = channelName,
                channelImportance = type.priority
            )
        }
    }

    private fun removeChannel(type: NotificationType) {
        notificationService.removeChannel(channelId = type.channelId)
    }
}
