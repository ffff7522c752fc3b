/*
 * One password rule from the server: its message text and whether the password meets it.
 */
package ch.tutti.authentication.data.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidationRequirementDto(
    @Json(name = "message")
    val message: String,
    @Json(name = "fulfilled")
    val fulfilled: Boolean
)
