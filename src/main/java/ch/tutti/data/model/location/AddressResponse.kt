package ch.tutti.data.model.location

/**
 * Every field has a default, so an empty response yields 0.0/0.0, blank address, imprecise.
 */
data class AddressResponse(
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val fullAddress: String = "",
    val isPrecise: Boolean = false,
)
