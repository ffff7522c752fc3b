package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Current value of a TextView with the same key; disabled defaults to false when absent.
 */
@JsonClass(generateAdapter = true)
data class TextViewStateDto(
    @Json(name = "disabled")
    var disabled: Boolean = false,
    @Json(name = "key")
    var key: String? = null,
    @Json(name = "value")
    var value: String? = null,
) : Serializable
