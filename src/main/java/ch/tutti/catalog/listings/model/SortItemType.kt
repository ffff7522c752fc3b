/*
 * Lists the sort orders offered for listings, each paired with a fixed tag string.
 */
package ch.tutti.catalog.listings.model

internal enum class SortItemType(val tag: String) {
    NEWEST_FIRST(tag = ""),
    OLDEST_FIRST(tag = "0"),
    PRICE_DESCENDING(tag = "2"),
    PRICE_ASCENDING(tag = "1"),
}
