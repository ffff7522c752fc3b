/*
 * Holds the available bump count and a total count; totalCount falls back to 0 when absent.
 */
package ch.tutti.dtos.subscriptions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailableBumpsDto(
  @Json(name = "availableBumps") val availableBumps: Int,
  @Json(name = "totalCount") val totalCount: Int = 0,
)
