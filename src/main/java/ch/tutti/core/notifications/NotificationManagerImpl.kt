/*
 * Creates or renames the notification channels for three notification types and removes the
 * channels of PriceChangeNotification and SavedSearchNotification. Each kept type is looked up by
 * its channel id through NotificationService. A missing channel is created with the name from
 * NotificationResources and the type's priority. An existing channel has only its name changed,
 * and only when that name differs.
 */
package ch.tutti.core.notifications

import ch.tutti.common_domain.managers.NotificationManager
import ch.tutti.core.notifications.model.ConversationNotification
import ch.tutti.core.notifications.model.MarketingNotification
import ch.tutti.core.notifications.model.NotificationType
import ch.tutti.core.notifications.model.PriceChangeNotification
import ch.tutti.core.notifications.model.SavedSearchNotification
import ch.tutti.core.notifications.model.SavedSearchPushNotification

class NotificationManagerImpl(
    private val notificationService: NotificationService,
    private val resources: NotificationResources
) : NotificationManager {

    /**
     * Only the types listed here get channels; adding a type here makes the next setupChannels
     * call create its channel.
     */
    private val notificationTypes = listOf(SavedSearchPushNotification, ConversationNotification, MarketingNotification)

    override fun setupChannels() {
        notificationTypes.forEach { createChannel(it) }
        removeChannel(PriceChangeNotification)
        removeChannel(SavedSearchNotification)
    }

    private fun createChannel(notificationType: NotificationType) {
        val channelName = resources.getChannelName(notificationType)
        val availableChannelName = notificationService.getChannelName(notificationType.channelId)
        // A null name means no channel with this id exists yet.
        when (availableChannelName) {
            // create channel
            null -> notificationService.createChannel(
                notificationType.channelId,
                channelName,
                notificationType.priority,
            )

            // update channel name
            else -> if (channelName != availableChannelName)
                // Only the name is updated, so a changed priority on the type does not reach a
                // channel that already exists.
                notificationService.updateChannel(notificationType.channelId, channelName)
        }
    }

    private fun removeChannel(notificationType: NotificationType) {
        notificationService.removeChannel(notificationType.channelId)
    }
}
