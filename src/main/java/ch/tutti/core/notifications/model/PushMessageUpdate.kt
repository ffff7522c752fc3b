/*
 * Content of one push notification; its optional bitmap is not carried through toData.
 */
package ch.tutti.core.notifications.model

import android.graphics.Bitmap

data class PushMessageUpdate(
    val id: Int,
    val title: String,
    val body: String,
    val bitmap: Bitmap? = null,
    val url: String = "",
    val channelId: String,
    val notificationTypeId: Int,
)
