/*
 * Describes a segmented control as a keyed, labelled group of Button entries with an optional
 * default value.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Gson and Moshi both map defaultValue to the JSON key default_value.
 */
data class SegmentedControl (

    @SerializedName("buttons")
    @Json(name = "buttons")
    val buttons: List<Button>? = null,

    @SerializedName("default_value")
    @Json(name = "default_value")
    val defaultValue: String? = null,

    @SerializedName("key")
    @Json(name = "key")
    val key: String? = null,

    @SerializedName("label")
    @Json(name = "label")
    val label: String? = null

) : Serializable
