/*
 * Holds query text, user identifier (sent as a string) and result limit.
 */
package ch.tutti.search.suggestions.data.network.request

import ch.tutti.search.suggestions.domain.entities.SearchQuery
import java.util.UUID

data class GetSearchSuggestionsParams(
    val searchQuery: SearchQuery,
    val uniqueUserIdentifier: UUID,
    val limit: Int
)
