/*
 * Holds an optional code and message string, each with an explicit JSON name.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CloudFlareErrorDto(
  @Json(name = "code") val code: String?,
  @Json(name = "message") val message: String?
)
