/*
 * Models a drop-down form element as a tree, in which children nests further PullDown nodes to any
 * depth.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Each field carries the same JSON name for Gson and Moshi, and a key absent from the JSON leaves
 * the field null.
 */
data class PullDown (

    @SerializedName("children")
    @Json(name = "children")
    val children: List<PullDown>? = null,

    @SerializedName("hint")
    @Json(name = "hint")
    val hint: String? = null,

    @SerializedName("key")
    @Json(name = "key")
    val key: String? = null,

    @SerializedName("label")
    @Json(name = "label")
    val label: String? = null,

    @SerializedName("placeholder")
    @Json(name = "placeholder")
    val placeholder: String? = null,

    @SerializedName("value")
    @Json(name = "value")
    val value: String? = null

) : Serializable
