/*
 * Holds the mutable state of a two-value numeric form field: a disabled flag defaulting to false,
 * a key, and start and end KeyValueDto values, each mapped from a snake_case JSON name.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DoubleNumericStateDto(
    @Json(name = "disabled")
    var disabled: Boolean = false,
    @Json(name = "end_key_value")
    var endKeyValueDto: KeyValueDto? = null,
    @Json(name = "key")
    var key: String? = null,
    @Json(name = "start_key_value")
    var startKeyValueDto: KeyValueDto? = null

) : Serializable
