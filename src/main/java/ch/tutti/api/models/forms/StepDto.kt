/*
 * Serializable step with an optional label and value, both defaulting to null.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class StepDto(
    @Json(name = "label")
    val label: String? = null,
    @Json(name = "value")
    val value: String? = null
) : Serializable
