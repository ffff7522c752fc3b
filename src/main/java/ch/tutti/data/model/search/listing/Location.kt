/*
 * Describes where a listing is. The zipcode and coordinate keys map to postalCode and coordinates,
 * and only blocketLocation must be present.
 */
package ch.tutti.data.model.search.listing

import ch.tutti.data.model.location.Coordinates
import com.squareup.moshi.Json

data class Location(
    @Json(name = "zipcode") val postalCode: String?,
    val address: String?,
    val blocketLocation: BlocketLocation,
    @Json(name = "coordinate") val coordinates: Coordinates?
)
