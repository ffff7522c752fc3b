/*
 * Models an on/off form switch read from JSON by either Gson or Moshi, whose annotations name the
 * same snake_case keys.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Every parameter has a default, so an object built with no arguments has isOn false and null
 * strings.
 */
data class SwitchInput(
    @SerializedName("hint")
    @Json(name = "hint")
    var hint: String? = null,
    @SerializedName("is_on")
    @Json(name = "is_on")
    var isOn: Boolean = false,
    @SerializedName("key")
    @Json(name = "key")
    var key: String? = null,
    @SerializedName("label")
    @Json(name = "label")
    var label: String? = null
) : Serializable
