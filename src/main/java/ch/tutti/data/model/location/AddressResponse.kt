/*
 * Holds a resolved position with its address text; every field has a default, so it can be built
 * with no arguments.
 */
package ch.tutti.data.model.location

data class AddressResponse(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val formattedAddress: String = "",
    val isExact: Boolean = false,
)
