/*
 * Two required fields; the Kotlin itemsCount maps to the JSON key items_count.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImmoUserEntity(
    @Json(name = "type") val type: String,
    @Json(name = "items_count") val itemsCount: Int
)
