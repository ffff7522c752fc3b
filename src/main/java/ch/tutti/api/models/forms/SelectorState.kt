/*
 * Holds the mutable state of one selector: its key, its selected value and a disabled flag that
 * defaults to false.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class SelectorState (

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
