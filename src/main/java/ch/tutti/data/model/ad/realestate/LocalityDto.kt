/*
 * Locality as parsed from JSON, with its names in a map read from the lang key.
 */
package ch.tutti.data.model.ad.realestate

import com.squareup.moshi.Json

data class LocalityDto(
    val id: String,
    val type: LocalityType,
    @Json(name = "lang") val language: Map<String, String>
)
