/*
 * Bundles a search's query, category, token and sort order; only the query and category may be
 * null.
 */
package ch.tutti.common_domain.entities.search

import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.entities.listing.Category

data class LastSearchParams(
    val query: Query?,
    val selectedCategory: Category?,
    val searchToken: SearchToken,
    val sortArguments: SearchSortArguments
)
