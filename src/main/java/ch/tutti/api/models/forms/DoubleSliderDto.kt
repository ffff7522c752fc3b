/*
 * Describes a two-ended slider form field: its key, start and end keys, from and until strings,
 * placeholder, suffix and an optional list of steps. Every field is nullable and defaults to null.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DoubleSliderDto(
    @Json(name = "end_key")
    val endKey: String? = null,
    @Json(name = "from")
    val from: String? = null,
    @Json(name = "key")
    val key: String? = null,
    @Json(name = "placeholder")
    val placeholder: String? = null,
    @Json(name = "start_key")
    val startKey: String? = null,
    @Json(name = "steps")
    val stepDtos: List<StepDto>? = null,
    @Json(name = "suffix")
    val suffix: String? = null,
    @Json(name = "until")
    val until: String? = null
) : Serializable
