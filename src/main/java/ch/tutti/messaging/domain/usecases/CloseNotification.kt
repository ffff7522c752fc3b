package ch.tutti.messaging.domain.usecases

import ch.tutti.core.notifications.NotificationService
import ch.tutti.core.notifications.extensions.asNotificationId

/** Removes the push notification of a conversation once its chat is open. */
internal class CloseNotification(
    private val notificationService: NotificationService,
) {
    operator fun invoke(conversationId: String) {
        notificationService.cancel(conversationId.asNotificationId())
    }
}
