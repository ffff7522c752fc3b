/*
 * Wraps another Search and forwards every member to it by delegation; equality compares the
 * wrapped search.
 */
package ch.tutti.data.model.search

data class DistinctSearch(
    val search: Search,
) : Search by search
