/*
 * An immutable label and value pair; because its fields are val, changes need copy rather than
 * assignment.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class Option (
  @SerializedName("label") @Json(name = "label") val label: String? = null,
  @SerializedName("value") @Json(name = "value") val value: String? = null
) : Serializable
