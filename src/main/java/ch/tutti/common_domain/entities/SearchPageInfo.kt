/*
 * Pagination state for a search: a Cursor plus whether a next page exists.
 */
package ch.tutti.common_domain.entities

data class SearchPageInfo(
    val cursor: Cursor,
    val hasNextPage: Boolean
)
