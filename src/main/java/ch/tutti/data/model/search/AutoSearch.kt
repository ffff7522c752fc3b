/*
 * Adds vehicle filters to a wrapped SimpleSearch and hands every DetailedSearch and Search member
 * to that search, so only the vehicle fields are new here.
 */
package ch.tutti.data.model.search

import ch.tutti.data.model.Category
import ch.tutti.data.model.Region
import ch.tutti.data.model.ad.Language
import kotlin.ranges.IntRange

data class AutoSearch(
    private val search: SimpleSearch,
    val brand: String? = null,
    val model: String? = null,
    val carType: String? = null,
    val color: String? = null,
    val fuel: String? = null,
    val gearbox: String? = null,
    val mileage: IntRange? = 0..Int.MAX_VALUE,
    val registration: IntRange = MIN_REGISTRATION..Int.MAX_VALUE
) : DetailedSearch by search, Search by search {
    init {
        // Construction throws IllegalArgumentException unless the wrapped search is in the vehicle
        // category; a null categoryId also fails.
        require(search.categoryGroup.categoryId == Category.VEHICLE.id)
    }
}
