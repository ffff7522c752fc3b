/*
 * One page of results that holds its items, a nullable next-page key of type P, a first-page flag
 * and the overall count.
 */
package ch.tutti.common_domain.entities

data class PagedList<T, P>(
    val list: List<T>,
    val nextPageIdentifier: P?,
    val isFirstPage: Boolean,
    val totalCount: Int
)
