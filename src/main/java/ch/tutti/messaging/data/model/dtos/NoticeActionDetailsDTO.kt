/*
 * A notice action's localized title and text. Both are nullable and map to JSON keys of the same
 * names.
 */
package ch.tutti.messaging.data.model.dtos

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@StabilityInferred(parameters = 1)
@JsonClass(generateAdapter = true)
data class NoticeActionDetailsDTO(
    @Json(name = "localizedTitle")
    val localizedTitle: String?,
    @Json(name = "localizedText")
    val localizedText: String?,
)
