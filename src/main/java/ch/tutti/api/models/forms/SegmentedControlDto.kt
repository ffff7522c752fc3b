/*
 * Describes a segmented control as an immutable, serializable record of its buttons, default
 * value, key and label, each of which is optional in JSON.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SegmentedControlDto(
    @Json(name = "buttons")
    val buttonDtos: List<ButtonDto>? = null,

    @Json(name = "default_value")
    val defaultValue: String? = null,

    @Json(name = "key")
    val key: String? = null,

    @Json(name = "label")
    val label: String? = null
) : Serializable
