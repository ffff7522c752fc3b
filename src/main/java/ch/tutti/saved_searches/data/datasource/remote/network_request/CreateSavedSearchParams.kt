/*
 * Input for the create request; token goes unchanged into SavedSearchCreateInput.
 */
package ch.tutti.saved_searches.data.datasource.remote.network_request

data class CreateSavedSearchParams(
    val token: String
)
