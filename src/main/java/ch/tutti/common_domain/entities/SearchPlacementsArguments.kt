/*
 * Search argument holding one flag for whether placements are included.
 */
package ch.tutti.common_domain.entities

data class SearchPlacementsArguments(
    val includePlacements: Boolean,
)
