/*
 * A failure that carries the update's error messages, keyed by parameter name.
 */
package ch.tutti.ad_insertion.data.datasources

data class UpdateListingFormException(
    val errors: Map<String, String>
): Exception()
