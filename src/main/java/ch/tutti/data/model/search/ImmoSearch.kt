/*
 * Real-estate search that delegates its search interfaces to a wrapped SimpleSearch and adds rent,
 * location, room and size filters.
 */
package ch.tutti.data.model.search

import ch.tutti.data.model.Category

import kotlin.ranges.IntRange

data class ImmoSearch constructor(
    private val search: SimpleSearch,
    val rentType: RentType = RentType.UNSPECIFIED,
    val municipality: String? = null,
    val subarea: String? = null,
    val rooms: IntRange = 0..Int.MAX_VALUE,
    val size: IntRange = 0..Int.MAX_VALUE
) : DetailedSearch by search, Search by search {
    init {
        // Throws IllegalArgumentException for searches outside the real estate category.
        require(search.categoryGroup.categoryId == Category.REAL_ESTATE.id)
    }
}
