/*
 * Maps a notification id to its push message type.
 */
package ch.tutti.core.notifications.extensions

import ch.tutti.core.notifications.model.ConversationNotification
import ch.tutti.core.notifications.model.PushMessageType
import ch.tutti.core.notifications.model.SavedSearchPushNotification

internal fun Int.toPushMessageType(): PushMessageType = when (this) {
    // So 4321 gives the daily summary, 2345 a new message, and anything else, 0 included, UNKNOWN.
    SavedSearchPushNotification.notificationId -> PushMessageType.SAVED_SEARCHES_DAILY_SUMMARY
    ConversationNotification.notificationId -> PushMessageType.CONVERSATIONS_NEW_MESSAGE
    else -> PushMessageType.UNKNOWN
}
