/*
 * Describes a text input by its key, hint, placeholder, optional prefix and suffix text, and
 * keyboard kind, each bound to a snake_case JSON name for both Gson and Moshi.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class TextField(
    @SerializedName("hint")
    @Json(name = "hint")
    var hint: String? = null,
    @SerializedName("key")
    @Json(name = "key")
    var key: String? = null,
    @SerializedName("keyboard_type")
    @Json(name = "keyboard_type")
    var keyboardType: KeyboardTypeEnum? = null,
    @SerializedName("placeholder")
    @Json(name = "placeholder")
    var placeholder: String? = null,
    @SerializedName("prefix")
    @Json(name = "prefix")
    val prefix: String? = null,
    @SerializedName("suffix")
    @Json(name = "suffix")
    val suffix: String? = null,
) : Serializable {

    /**
     * Each constant matches its lowercase JSON string in both libraries, and keyboardType is null
     * when the payload omits it.
     */
    enum class KeyboardTypeEnum {
        @SerializedName(value = "number")
        @Json(name = "number")
        NUMBER,

        @SerializedName(value = "email")
        @Json(name = "email")
        EMAIL,

        @SerializedName(value = "text")
        @Json(name = "text")
        TEXT
    }
}
