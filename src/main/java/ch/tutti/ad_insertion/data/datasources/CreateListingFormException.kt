/*
 * Carries per-field error messages, keyed by parameter name, from a rejected listing.
 */
package ch.tutti.ad_insertion.data.datasources

data class CreateListingFormException(val errors: Map<String, String>) : Exception()
