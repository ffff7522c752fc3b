/*
 * Response body for a logo upload, whose JSON key logo fills logoImagePath.
 */
package ch.tutti.dtos.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadProfileLogoResponseDTO(
    @Json(name = "logo")
    val logoImagePath: String
)
