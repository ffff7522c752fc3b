/*
 * Holds the paywall counters max and current plus the isUnlimited flag, under identical JSON key
 * names.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RealEstatePaywallEntity(
    @Json(name = "max") val max: Int,
    @Json(name = "current") val current: Int,
    @Json(name = "isUnlimited") val isUnlimited: Boolean
)
