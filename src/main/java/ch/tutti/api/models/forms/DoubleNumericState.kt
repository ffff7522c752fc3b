/*
 * Holds the editable state of a two-ended numeric input: its key, a disabled flag and a KeyValue
 * for each end.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Properties are var so they can be changed in place; disabled defaults to false and the rest to
 * null.
 */
data class DoubleNumericState(
    @SerializedName("disabled") 
    @Json(name = "disabled") 
    var disabled: Boolean = false,

	@SerializedName("end_key_value") 
    @Json(name = "end_key_value") 
    var endKeyValue: KeyValue? = null,

	@SerializedName("key") 
    @Json(name = "key") 
    var key: String? = null,

	@SerializedName("start_key_value") 
    @Json(name = "start_key_value") 
    var startKeyValue: KeyValue? = null
) : Serializable
