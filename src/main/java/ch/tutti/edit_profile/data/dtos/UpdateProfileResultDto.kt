/*
 * Moshi model for the profile save reply, holding an optional server message.
 */
package ch.tutti.edit_profile.data.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateProfileResultDto(
    @Json(name = "message")
    val message: String?,
)
