/*
 * Holds one selectable choice as an optional display label and its value, both null by default.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OptionDto(
    @Json(name = "label") val label: String? = null,
    @Json(name = "value") val value: String? = null
) : Serializable
