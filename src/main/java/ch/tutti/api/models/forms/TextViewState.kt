/*
 * Holds a text view's current value and disabled flag under its key, with the same JSON names as
 * TextFieldState.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class TextViewState(
    @SerializedName("disabled")
    @Json(name = "disabled")
    var disabled: Boolean = false,
    @SerializedName("key")
    @Json(name = "key")
    var key: String? = null,
    @SerializedName("value")
    @Json(name = "value")
    var value: String? = null
) : Serializable
