/*
 * Holds one response message, which falls back to its default when the JSON omits it.
 */
package ch.tutti.dtos

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseMessageDto(
    val message: String = ""
)
