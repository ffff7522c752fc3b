package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A multi-line text view of a form.
 */
data class TextViewDto(
    @Json(name = "hint")
    var hint: String? = null,
    @Json(name = "key")
    var key: String? = null,
    @Json(name = "placeholder")
    var placeholder: String? = null,
) : Serializable
