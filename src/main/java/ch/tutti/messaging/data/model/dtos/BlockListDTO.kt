/*
 * Moshi model of the block state. Either flag may be null or missing in the JSON.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BlockListDTO(
    @Json(name = "blocked") val blocked: Boolean?,
    @Json(name = "blockedBy") val blockedBy: Boolean?,
)
