/*
 * Holds the mutable state of one drop-down, linked through next to the state of a following one.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Unlike PullDown, every field is a var, and disabled defaults to false.
 */
data class PullDownState (

    @SerializedName("disabled")
    @Json(name = "disabled")
    var disabled: Boolean = false,

    @SerializedName("key")
    @Json(name = "key")
    var key: String? = null,

    @SerializedName("next")
    @Json(name = "next")
    var next: PullDownState? = null,

    @SerializedName("value")
    @Json(name = "value")
    var value: String? = null

) : Serializable
