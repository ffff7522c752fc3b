/*
 * Pairs an optional message with an optional lifecycle state; Moshi and Gson both map each state
 * from the lowercase JSON name on its constant.
 */
package ch.tutti.api.models.shared

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

import java.io.Serializable

data class Status (

    var message: String? = null,

    var status: Status.StatusEnum? = null

) : Serializable {

    enum class StatusEnum {
        @Json(name = "active") @SerializedName("active") ACTIVE,
        @Json(name = "deprecated") @SerializedName("deprecated") DEPRECATED,
        @Json(name = "inactive") @SerializedName("inactive") INACTIVE;
    }
}
