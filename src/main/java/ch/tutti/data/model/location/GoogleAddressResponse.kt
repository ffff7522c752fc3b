/*
 * Top-level geocoding reply made of a list of results and a status string.
 */
package ch.tutti.data.model.location

data class GoogleAddressResponse(
    val results: List<GoogleResult>,
    val status: String,
)
