/*
 * Describes a two-ended numeric input read from JSON: a key, separate start and end keys, a
 * placeholder, a suffix and from/until bounds, each mapped to the same name for Gson and Moshi.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * The from and until bounds are kept as strings rather than numbers, and every property defaults
 * to null.
 */
data class DoubleNumeric(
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

	@SerializedName("suffix") 
    @Json(name = "suffix") 
    val suffix: String? = null,

	@SerializedName("until") 
    @Json(name = "until") 
    val until: String? = null
) : Serializable
