/*
 * Pairs a Search with an update count that defaults to zero.
 */
package ch.tutti.data.model.search

data class SearchUpdate(
    val search: Search,
    val updateCount: Int = 0,
)
