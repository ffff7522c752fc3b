/*
 * Carries the saved search ID that the mark-as-read mutation sends.
 */
package ch.tutti.saved_searches.data.datasource.remote.network_request

data class MarkReadSavedSearchParams(
    val savedSearchID: String
)
