package ch.tutti.data.model.location

/**
 * A point as the API gives it for a postcode.
 */
data class Coordinates(
    val latitude: Double,
    val longitude: Double,
)
