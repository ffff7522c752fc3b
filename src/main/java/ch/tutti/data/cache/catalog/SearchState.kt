/*
 * Immutable paging snapshot that the memory cache replaces through copy on each change.
 */
package ch.tutti.data.cache.catalog

import ch.tutti.data.model.search.Search

data class SearchState(
    val currentSearch: Search? = null,
    val nextPageToken: String? = null,
    val page: Int = 0,
    val totalCount: Int = 0,
)
