package ch.tutti.saved_searches.data.datasource.remote.network_request

import ch.tutti.common_domain.entities.search.SearchToken

/**
 * Input for creating a saved search from a search token.
 */
data class CreateSavedSearchParams(
    val token: SearchToken
)
