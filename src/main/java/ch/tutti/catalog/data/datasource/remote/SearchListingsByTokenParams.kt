package ch.tutti.catalog.data.datasource.remote

import ch.tutti.common_domain.entities.Cursor
import ch.tutti.common_domain.entities.SearchImageArguments
import ch.tutti.common_domain.entities.SearchPlacementsArguments
import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.entities.search.SearchToken

/**
 * Parameters for searching listings by a search token.
 */
internal data class SearchListingsByTokenParams(
    val searchToken: SearchToken,
    override val cursor: Cursor? = null,
    override val searchSortArguments: SearchSortArguments,
    override val searchImageArguments: SearchImageArguments?,
    override val includeExtraInfo: Boolean,
    override val searchPlacementsArguments: SearchPlacementsArguments,
) : SearchListingsParams
