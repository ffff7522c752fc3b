package ch.tutti.data.model.location

import com.squareup.moshi.Json

/**
 * A point of a Google geocoding result.
 */
data class GoogleLocation(
    @Json(name = "lat") val latitude: Double,
    @Json(name = "lng") val longitude: Double,
)
