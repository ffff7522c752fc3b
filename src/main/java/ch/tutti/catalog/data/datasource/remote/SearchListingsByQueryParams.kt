/*
 * Holds the arguments for a listing search driven by a query, filter and category, each of which
 * may be null; the cursor, sort, image, extra-info and placement arguments are the properties it
 * overrides from SearchListingsParams.
 */
package ch.tutti.catalog.data.datasource.remote

import ch.tutti.common_domain.entities.Cursor
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.SearchImageArguments
import ch.tutti.common_domain.entities.SearchPlacementsArguments
import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.search.Query

/**
 * Only cursor has a default (null), so every other argument, including the nullable ones, must be
 * passed explicitly.
 */
internal data class SearchListingsByQueryParams(
    val query: Query?,
    val filter: Filter?,
    val categoryId: CategoryId?,
    override val cursor: Cursor? = null,
    override val searchSortArguments: SearchSortArguments,
    override val searchImageArguments: SearchImageArguments?,
    override val includeExtraInfo: Boolean,
    override val searchPlacementsArguments: SearchPlacementsArguments,
) : SearchListingsParams
