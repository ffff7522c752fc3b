/*
 * Geometry of one result; Moshi reads locationType from the location_type JSON key.
 */
package ch.tutti.data.model.location

import com.squareup.moshi.Json

data class GoogleGeometry(
    val location: GoogleLocation,
    @Json(name = "location_type")
    val locationType: String,
)
