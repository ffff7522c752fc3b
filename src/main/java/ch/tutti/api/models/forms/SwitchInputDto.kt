/*
 * Serializable switch input: the JSON name is_on maps to isOn (default false); hint, key and label
 * default to null.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SwitchInputDto(
    @Json(name = "hint")
    var hint: String? = null,
    @Json(name = "is_on")
    var isOn: Boolean = false,
    @Json(name = "key")
    var key: String? = null,
    @Json(name = "label")
    var label: String? = null
) : Serializable
