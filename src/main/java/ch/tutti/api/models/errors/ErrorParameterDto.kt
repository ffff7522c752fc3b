/*
 * Error tied to one parameter; parameter has no default, so it is required.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorParameterDto(
  val error: String = "",
  val message: String = "",
  val parameter: String
)
