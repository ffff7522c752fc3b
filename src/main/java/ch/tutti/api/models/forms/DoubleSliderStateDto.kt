/*
 * Serializable state of a double slider: a disabled flag defaulting to false, a key, and start and
 * end KeyValueDto entries, all nullable except the flag.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class DoubleSliderStateDto(

    @Json(name = "disabled")
    var disabled: Boolean = false,

    @Json(name = "end_key_value")
    var endKeyValueDto: KeyValueDto? = null,

    @Json(name = "key")
    var key: String? = null,

    @Json(name = "start_key_value")
    var startKeyValueDto: KeyValueDto? = null

) : Serializable
