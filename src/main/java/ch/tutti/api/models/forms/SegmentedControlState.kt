/*
 * Carries the state of a segmented control: its key, its chosen value and whether it is disabled.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Every field is a var, so the state can be changed in place.
 */
data class SegmentedControlState (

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
