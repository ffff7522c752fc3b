package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * @property isOn Whether the switch toggle is on `true` / off `false`.
 */
@JsonClass(generateAdapter = true)
data class SwitchInputStateDto(
    @Json(name = "disabled")
    var disabled: Boolean = false,
    @Json(name = "is_on")
    var isOn: Boolean = false,
    @Json(name = "key")
    var key: String? = null
) : Serializable {

}
