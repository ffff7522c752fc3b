/*
 * A notice with an optional icon, a localized title, action text and nested action details. Every
 * field is nullable.
 */
package ch.tutti.messaging.data.model.dtos

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@StabilityInferred(parameters = 1)
@JsonClass(generateAdapter = true)
data class NoticeDTO(
    @Json(name = "icon")
    val icon: String?,
    @Json(name = "localizedTitle")
    val localizedTitle: String?,
    @Json(name = "localizedActionText")
    val localizedActionText: String?,
    @Json(name = "actionDetails")
    val actionDetails: NoticeActionDetailsDTO?,
)
