package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Current value of a TextField with the same key; disabled defaults to false when absent.
 */
data class TextFieldStateDto(
    @Json(name = "disabled")
    var disabled: Boolean = false,
    @Json(name = "key")
    var key: String? = null,
    @Json(name = "value")
    var value: String? = null,
) : Serializable
