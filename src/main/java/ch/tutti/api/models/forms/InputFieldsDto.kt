/*
 * Holds an optional list of input fields, read from the JSON key "fields" and defaulting to null.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
public data class InputFieldsDto(
    @Json(name = "fields")
    public val fields: List<InputFieldDto>? = null,
) : Serializable
