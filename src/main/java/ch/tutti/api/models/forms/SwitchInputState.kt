/*
 * Carries a switch's on/off and disabled flags under a key, using the same key and is_on JSON
 * names as SwitchInput.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

data class SwitchInputState(
    @SerializedName("disabled")
    @Json(name = "disabled")
    var disabled: Boolean = false,
    @SerializedName("is_on")
    @Json(name = "is_on")
    var isOn: Boolean = false,
    @SerializedName("key")
    @Json(name = "key")
    var key: String? = null
) : Serializable
