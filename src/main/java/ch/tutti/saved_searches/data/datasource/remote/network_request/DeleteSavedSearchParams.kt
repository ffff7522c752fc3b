/*
 * Input for the delete request: the ID passed to the delete mutation.
 */
package ch.tutti.saved_searches.data.datasource.remote.network_request

data class DeleteSavedSearchParams(
    val savedSearchID: String
)
