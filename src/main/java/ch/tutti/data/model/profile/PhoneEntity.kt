/*
 * A required phone type string and number, read from the JSON keys type and phone_number.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneEntity(
    @Json(name = "type") val type: String,
    @Json(name = "phone_number") val phoneNumber: String
)
