/*
 * Field to sort by; RELEVANCE has no SearchSortArguments tag.
 */
package ch.tutti.common_domain.entities

enum class SortingMode {
    TIMESTAMP,
    RELEVANCE,
    PRICE
}
