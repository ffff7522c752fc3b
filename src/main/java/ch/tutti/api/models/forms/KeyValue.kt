/*
 * A nullable, mutable string pair mapped to the JSON keys key and value for Gson and Moshi.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class KeyValue (
  @SerializedName("key") @Json(name = "key") var key: String? = null,
  @SerializedName("value") @Json(name = "value") var value: String? = null
) : Serializable
