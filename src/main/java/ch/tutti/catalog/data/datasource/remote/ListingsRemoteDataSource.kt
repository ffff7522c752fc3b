package ch.tutti.catalog.data.datasource.remote

import ch.tutti.common_domain.entities.Cursor
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.FilterWithCategories
import ch.tutti.common_domain.entities.SearchImageArguments
import ch.tutti.common_domain.entities.SearchPlacementsArguments
import ch.tutti.common_domain.entities.SearchResult
import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.entities.listing.CatalogItemDetails
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken

/**
 * Data source for catalog listings searches.
 */
internal interface ListingsRemoteDataSource {

    /**
     * Searches catalog items according to the selected query and filter.
     * @param query search query, nullable.
     * @param filter the filter that was used for the search, nullable.
     * @param categoryId category id of the search, nullable.
     * @param searchSortArguments the sort of the search.
     * @param searchImageArguments image arguments of the search, nullable.
     * @param cursor Optional pagination cursor for fetching the next page of results. Defaults to null.
     * @param includeExtraInfo Whether to include additional metadata in the response.
     * @return [SearchResult] containing the items, page identifier that needs to be saved for fetching
     * next page and filters associated to the search query. Error otherwise.
     */
    suspend fun search(
        query: Query?,
        filter: Filter?,
        categoryId: CategoryId?,
        searchSortArguments: SearchSortArguments,
        searchImageArguments: SearchImageArguments?,
        cursor: Cursor? = null,
        includeExtraInfo: Boolean,
        searchPlacementsArguments: SearchPlacementsArguments,
    ): Result<SearchResult>

    /**
     * Searches catalog items according to the search token.
     * @param searchToken search token used for performing the search.
     * @param searchSortArguments the sort of the search.
     * @param searchImageArguments image arguments of the search, nullable.
     * @param cursor Optional pagination cursor for fetching the next page of results. Defaults to null.
     * @param includeExtraInfo Whether to include additional metadata in the response.
     * @return [SearchResult] containing the items and page identifier that needs to be saved
     * for fetching next page. Error otherwise.
     */
    suspend fun search(
        searchToken: SearchToken,
        searchSortArguments: SearchSortArguments,
        searchImageArguments: SearchImageArguments?,
        cursor: Cursor? = null,
        includeExtraInfo: Boolean,
        searchPlacementsArguments: SearchPlacementsArguments,
    ): Result<SearchResult>

    /**
     * Fetches filters for provided query and filter.
     * @param query query to use to determine the filters, nullable.
     * @param filter filter to use to determine the filters.
     * @return [FilterWithCategories] containing all the filters and categories associated to the searched query. Error
     * otherwise.
     */
    suspend fun fetchFilters(query: Query?, filter: Filter, categoryId: CategoryId?): Result<FilterWithCategories>

    /**
     * Gets listing details for the given [itemId].
     * @param itemId listing item id.
     * @return [CatalogItemDetails] containing the listing item details. Error otherwise.
     */
    suspend fun getListingDetails(
        itemId: ItemId,
    ): Result<CatalogItemDetails>
}
