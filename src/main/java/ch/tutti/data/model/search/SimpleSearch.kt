/*
 * Adds concrete search filters on top of a wrapped Search; every Search member not overridden here
 * is delegated to that private search.
 */
package ch.tutti.data.model.search

import ch.tutti.data.model.Region
import ch.tutti.data.model.ad.Language

import kotlin.ranges.IntRange

/**
 * The defaults are region CH without neighbouring regions, an inclusive price range of
 * 0..Int.MAX_VALUE, owner type UNSPECIFIED, and a null query, language and type.
 */
data class SimpleSearch(
    private val search: Search,
    override val query: String? = null,
    override val categoryGroup: CategoryGroup = CategoryGroup(),
    override val region: Region = Region.CH,
    override val includeNeighbouringRegions: Boolean = false,
    override val priceRange: IntRange? = 0..Int.MAX_VALUE,
    override val language: Language? = null,
    override val adOwnerType: AdOwnerType = AdOwnerType.UNSPECIFIED,
    override val type: AdType? = null,
) : DetailedSearch, Search by search
