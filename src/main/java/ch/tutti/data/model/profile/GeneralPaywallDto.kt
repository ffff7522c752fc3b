/*
 * Maps the JSON keys max, current and isUnlimited to required Int, Int and Boolean properties.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeneralPaywallDto(
    @Json(name = "max")
    val max: Int,
    @Json(name = "current")
    val current: Int,
    @Json(name = "isUnlimited")
    val isUnlimited: Boolean,
)
