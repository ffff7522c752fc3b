package ch.tutti.core.notifications.model

import android.annotation.TargetApi

import ch.tutti.R

/**
 * Shares the channel id the Marketing Cloud SDK uses, so its pushes land in a channel named and
 * managed here. The SDK posts those pushes under ids of its own, so no notification is shown under
 * this type's id.
 */
@TargetApi(24)
object MarketingCloudNotification : NotificationType(
    channelId = "com.salesforce.marketingcloud.DEFAULT_CHANNEL",
    channelNameResId = R.string.marketing_cloud_notification_channel,
    priority = 3,
    notificationId = 0,
)
