/*
 * Holds an image url together with its width and height, any of which may be null.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImagePayloadDTO(
    @Json(name = "url") val url: String?,
    @Json(name = "width") val width: Int?,
    @Json(name = "height") val height: Int?,
)
