/*
 * Plain value holder pairing a filter name and type name with its values as strings.
 */
package ch.tutti.catalog.domain.usecases.filter

internal data class FilterTrackingPayload(
    val name: String,
    val value: List<String>,
    val typename: String,
)
