package ch.tutti.core.notifications.model

import android.annotation.TargetApi

import ch.tutti.R

/**
 * Shares the channel id the Marketing Cloud SDK uses, so its pushes land in a channel named and
 * managed here.
 */
@TargetApi(24)
object MarketingCloudNotification : NotificationType(
    channelId = "com.salesforce.marketingcloud.DEFAULT_CHANNEL",
    channelName = R.string.marketing_cloud_notification_channel,
    priority = 3
)
