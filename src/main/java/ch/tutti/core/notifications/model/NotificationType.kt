/*
 * Sealed base giving each notification kind its channel id, name resource, importance and
 * notification id.
 */
package ch.tutti.core.notifications.model

import androidx.annotation.StringRes

sealed class NotificationType(
    val channelId: String,
    @StringRes val channelNameResId: Int,
    val priority: Int,
    val notificationId: Int,
)
