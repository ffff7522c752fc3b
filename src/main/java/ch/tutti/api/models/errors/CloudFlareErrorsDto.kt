/*
 * Wraps an optional error object under the JSON key error.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CloudFlareErrorsDto(
  @Json(name = "error") val error: CloudFlareErrorDto?
)
