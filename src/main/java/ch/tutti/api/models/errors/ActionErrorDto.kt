/*
 * Pairs a required action error code with a required message.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ActionErrorDto(
  val code: ActionErrorEnum,
  val message: String
)
