/*
 * Holds one page of ads with sort, state, paging flag and total.
 */
package ch.tutti.li.base.model

data class AdsResponse<T>(val ads: List<T> = emptyList(), val sort: Int = 0, val state: Int = 0, val canLoadMore: Boolean = false, val searchTotal: Int = 0)
