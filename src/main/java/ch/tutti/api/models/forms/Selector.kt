/*
 * Describes a keyed selector whose choices come from a list of Option entries.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class Selector (

    @SerializedName("key")
    @Json(name = "key")
    val key: String? = null,

    @SerializedName("options")
    @Json(name = "options")
    val options: List<Option>? = null

) : Serializable
