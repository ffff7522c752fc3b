/*
 * Describes a two-handled slider read from JSON, with the same fields as DoubleNumeric plus an
 * optional list of Step entries, each mapped to the same name for Gson and Moshi.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Every property is nullable with a null default, so an instance can be built from any subset of
 * fields.
 */
data class DoubleSlider(
	@SerializedName("end_key") 
    @Json(name = "end_key") 
    val endKey: String? = null,

	@SerializedName("from") 
    @Json(name = "from") 
    val from: String? = null,

	@SerializedName("key") 
    @Json(name = "key") 
    val key: String? = null,

	@SerializedName("placeholder") 
    @Json(name = "placeholder") 
    val placeholder: String? = null,

	@SerializedName("start_key") 
    @Json(name = "start_key") 
    val startKey: String? = null,

	@SerializedName("steps") 
    @Json(name = "steps") 
    val steps: List<Step>? = null,

	@SerializedName("suffix") 
    @Json(name = "suffix") 
    val suffix: String? = null,

	@SerializedName("until") 
    @Json(name = "until") 
    val until: String? = null
) : Serializable
