/*
 * Bundles one saved search's id, token, query and selected filters into one immutable value with
 * generated equality and copy().
 */
package ch.tutti.common_domain.entities.saved_searches

import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken

/**
 * Only id and searchToken are required; each other field may be null.
 */
data class SavedSearch(
    val id: SavedSearchID,
    val searchToken: SearchToken,
    val query: Query?,
    val numberOfUnreadResultsLabel: String?,
    val selectedLocalityNames: List<LocalityName>?,
    val selectedCategoryName: CategoryName?,
    val selectedCategoryId: CategoryId?,
)
