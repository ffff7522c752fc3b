/*
 * Converts a PushMessageUpdate to and from WorkManager Data; both functions must use the same
 * keys.
 */
package ch.tutti.core.notifications.extensions

import androidx.work.Data
import ch.tutti.core.notifications.model.PushMessageUpdate

/**
 * The bitmap is not stored, so it does not survive the round trip.
 */
internal fun PushMessageUpdate.toData(): Data {
    return Data.Builder()
        .putInt("extra_id", id)
        .putString("extra_title", title)
        .putString("extra_body", body)
        .putString("extra_url", url)
        .putString("extra_channel_id", channelId)
        .putInt("extra_notification_type_id", notificationTypeId)
        .build()
}

internal fun Data.toPushMessageUpdate(): PushMessageUpdate {
    // Missing values fall back to 0 or empty strings, and bitmap to its null default.
    return PushMessageUpdate(
        id = getInt("extra_id", 0),
        title = getString("extra_title") ?: "",
        body = getString("extra_body") ?: "",
        url = getString("extra_url") ?: "",
        channelId = getString("extra_channel_id") ?: "",
        notificationTypeId = getInt("extra_notification_type_id", 0),
    )
}
