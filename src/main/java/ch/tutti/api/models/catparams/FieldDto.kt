/*
 * Holds one serializable entry pairing a nullable list of input fields with a nullable string
 * value, both defaulting to null.
 */
package ch.tutti.api.models.catparams

import ch.tutti.api.models.forms.InputFieldDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class FieldDto(
    @Json(name = "fields") val fields: List<InputFieldDto>? = null,
    @Json(name = "value") val value: String? = null,
) : Serializable
