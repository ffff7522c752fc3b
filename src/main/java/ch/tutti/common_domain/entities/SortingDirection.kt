/*
 * Order in which search results are sorted, paired with SortingMode.
 */
package ch.tutti.common_domain.entities

enum class SortingDirection {
    ASCENDING,
    DESCENDING
}
