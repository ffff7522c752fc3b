/*
 * Carries a required error kind and an optional message, both mutable.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ApiErrorDto(
  public var error: ErrorEnum,
  public var message: String?
)
