/*
 * Wraps the list of form inputs read from the JSON key fields.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class InputFields (
  @SerializedName("fields") @Json(name = "fields") val fields: List<InputField>? = null
) : Serializable
