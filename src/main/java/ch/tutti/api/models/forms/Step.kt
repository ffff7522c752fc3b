/*
 * Pairs a label with a value for one step, and Gson and Moshi read both under the same JSON keys.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class Step (

    @SerializedName("label")
    @Json(name = "label")
    val label: String? = null,

    @SerializedName("value")
    @Json(name = "value")
    val value: String? = null

) : Serializable
