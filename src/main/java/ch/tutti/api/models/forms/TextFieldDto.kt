/*
 * Holds one text field's settings from JSON, mapped by Moshi's generated adapter from snake_case
 * keys. Every property may be absent and then stays null, and keyboard_type is parsed into the
 * nested enum.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A text field.
 */
@JsonClass(generateAdapter = true)
data class TextFieldDto(
    @Json(name = "hint")
    var hint: String? = null,
    @Json(name = "key")
    var key: String? = null,
    @Json(name = "keyboard_type")
    var keyboardType: KeyboardTypeEnum? = null,
    @Json(name = "placeholder")
    var placeholder: String? = null,
    @Json(name = "prefix")
    val prefix: String? = null,
    @Json(name = "suffix")
    val suffix: String? = null

) : Serializable {

    /**
     * Values: number,email,text
     */
    enum class KeyboardTypeEnum {
        /**
         * Each constant matches a lowercase wire value; Moshi's enum adapter fails parsing on any
         * other keyboard_type string.
         */
        @Json(name = "number") NUMBER,
        @Json(name = "email") EMAIL,
        @Json(name = "text") TEXT
    }

}
