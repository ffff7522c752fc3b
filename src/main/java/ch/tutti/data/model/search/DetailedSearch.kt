/*
 * Declares the filters a detailed search exposes, plus the earliest registration year.
 */
package ch.tutti.data.model.search

import ch.tutti.data.model.Region
import ch.tutti.data.model.ad.Language
import kotlin.ranges.IntRange

/**
 * AutoSearch's default registration range starts here, covering 1960..Int.MAX_VALUE.
 */
const val MIN_REGISTRATION = 1960

interface DetailedSearch {
    val adOwnerType: AdOwnerType
    val categoryGroup: CategoryGroup
    val includeNeighbouringRegions: Boolean
    val language: Language?
    val priceRange: IntRange?
    val query: String?
    val region: Region
    val type: AdType?
}
