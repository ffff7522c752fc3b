/*
 * Holds a segmented control's state as a mutable, serializable record of a disabled flag, a key
 * and a value.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SegmentedControlStateDto(
    @Json(name = "disabled")
    var disabled: Boolean = false,

    @Json(name = "key")
    var key: String? = null,

    @Json(name = "value")
    var value: String? = null
) : Serializable
