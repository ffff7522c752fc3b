/*
 * Notification count for one saved search id plus a timestamp string; the count defaults to zero.
 */
package ch.tutti.data.api.response

import com.squareup.moshi.Json

data class Update(
    @Json(name = "notification_count")
    val updateCount: Int = 0,
    @Json(name = "saved_search_id")
    val savedSearchId: String,
    @Json(name = "timestamp")
    val timestamp: String,
)
