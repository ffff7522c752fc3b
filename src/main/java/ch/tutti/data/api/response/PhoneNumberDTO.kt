/*
 * Carries a single phone number string mapped to the JSON "number" field.
 */
package ch.tutti.data.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneNumberDTO(
    @Json(name = "number") val number: String
)
