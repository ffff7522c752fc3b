/*
 * Error response body: api and message default to null, parameters to an empty list.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorBodyDto(
  val api: ApiErrorDto? = null,
  val message: ErrorMessageDto? = null,
  val parameters: List<ErrorParameterDto> = emptyList()
)
