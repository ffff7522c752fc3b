/*
 * Holds a form button's key, label and value as nullable strings, with the same JSON names
 * declared for Gson and Moshi.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class Button(
	@SerializedName("key") 
    @Json(name = "key") 
    val key: String? = null,

	@SerializedName("label") 
    @Json(name = "label") 
    val label: String? = null,

	@SerializedName("value") 
    @Json(name = "value") 
    val value: String? = null
) : Serializable
