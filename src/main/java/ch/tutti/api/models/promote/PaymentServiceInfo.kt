/*
 * Describes whether one payment service can be used, reading its availability string into an enum
 * through matching Gson and Moshi names.
 */
package ch.tutti.api.models.promote

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * This is a plain class, not a data class, so equality is by identity.
 */
class PaymentServiceInfo (

    @SerializedName("availability")
    @Json(name = "availability")
    val availability: PaymentServiceInfo.AvailabilityEnum? = null
) : Serializable {

    /**
    * Values: available,unavailable,maintenance
    */
    enum class AvailabilityEnum {
        @SerializedName("available")
        @Json(name = "available")
        AVAILABLE,
        @SerializedName("unavailable")
        @Json(name = "unavailable")
        UNAVAILABLE,
        @SerializedName("maintenance")
        @Json(name = "maintenance")
        MAINTENANCE
    }

}
