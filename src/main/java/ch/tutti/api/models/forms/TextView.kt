/*
 * Describes a text view by key, hint and placeholder; unlike TextField its properties are
 * read-only, so changing one needs copy().
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class TextView(
    @SerializedName("hint")
    @Json(name = "hint")
    val hint: String? = null,
    @SerializedName("key")
    @Json(name = "key")
    val key: String? = null,
    @SerializedName("placeholder")
    @Json(name = "placeholder")
    val placeholder: String? = null
) : Serializable
