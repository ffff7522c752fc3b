/*
 * Wraps the geometry of one geocoding result, which is its only field.
 */
package ch.tutti.data.model.location

data class GoogleResult(
    val geometry: GoogleGeometry,
)
