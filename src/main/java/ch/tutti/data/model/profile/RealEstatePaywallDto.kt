/*
 * Holds max and current counts plus an isUnlimited flag, each read from the JSON key of the same
 * name.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RealEstatePaywallDto(
  @Json(name = "max") val max: Int,
  @Json(name = "current") val current: Int,
  @Json(name = "isUnlimited") val isUnlimited: Boolean
)
