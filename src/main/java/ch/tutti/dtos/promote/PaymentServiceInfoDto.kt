/*
 * Holds one payment service's availability as read from JSON. The enum's three lowercase wire
 * names map to the constants, and a missing value stays null.
 */
package ch.tutti.dtos.promote

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PaymentServiceInfoDto(
    @SerializedName("availability")
    @Json(name = "availability")
    val availability: AvailabilityEnum? = null
) : Serializable {

    enum class AvailabilityEnum {
        @Json(name = "available")
        AVAILABLE,

        @Json(name = "unavailable")
        UNAVAILABLE,

        @Json(name = "maintenance")
        MAINTENANCE
    }
}
