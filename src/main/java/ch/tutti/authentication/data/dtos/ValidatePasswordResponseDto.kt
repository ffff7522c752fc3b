/*
 * Holds the password validation response's rule list, read from the JSON key "rules".
 */
package ch.tutti.authentication.data.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidatePasswordResponseDto(
    @Json(name = "rules")
    val requirements: List<ValidationRequirementDto>
)
