/*
 * Holds the editable state of a two-handled slider, with the same fields, defaults and JSON names
 * as DoubleNumericState.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * This is a plain class, not a data class, so equality and hashing compare identity, and there is
 * no generated copy or field-based toString.
 */
class DoubleSliderState(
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
