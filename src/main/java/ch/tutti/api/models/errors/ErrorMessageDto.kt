/*
 * Error code and text, each defaulting to an empty string.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorMessageDto(
  val error: String = "",
  val message: String = ""
)
