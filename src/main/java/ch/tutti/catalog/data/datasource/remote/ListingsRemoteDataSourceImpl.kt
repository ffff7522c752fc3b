/*
 * Sends listing searches, filter updates and listing-detail lookups to the network by wrapping
 * each call's arguments in a params object and handing it to one of three injected NetworkRequest
 * instances. Every method moves to ioDispatcher with withContext before executing, and the Result
 * from execute is returned as the method's result. The two search overloads share one request
 * object and differ only in the params subtype they build: one is keyed by a search token, the
 * other by query, filter and category. No state is kept between calls beyond the injected
 * requests.
 */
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
import ch.tutti.data.network.NetworkRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each request is declared with an in-projected params type, so it accepts its params class or any
 * subtype; ioDispatcher defaults to Dispatchers.IO, but another dispatcher can be passed in.
 */
internal class ListingsRemoteDataSourceImpl(
    private val searchListingsNetworkRequest: NetworkRequest<SearchResult, in SearchListingsParams>,
    private val fetchFiltersNetworkRequest: NetworkRequest<FilterWithCategories, in UpdateFilterParams>,
    private val getListingDetailsNetworkRequest: NetworkRequest<CatalogItemDetails, in GetListingDetailsParams>,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ListingsRemoteDataSource {

    /**
     * Searches by a token from an earlier search rather than by raw query terms; null cursor and
     * image arguments go into the params unchanged.
     */
    override suspend fun search(
        searchToken: SearchToken,
        searchSortArguments: SearchSortArguments,
        searchImageArguments: SearchImageArguments?,
        cursor: Cursor?,
        includeExtraInfo: Boolean,
        searchPlacementsArguments: SearchPlacementsArguments,
    ): Result<SearchResult> = withContext(ioDispatcher) {
        val searchParams = SearchListingsByTokenParams(
            searchToken = searchToken,
            cursor = cursor,
            searchSortArguments = searchSortArguments,
            searchImageArguments = searchImageArguments,
            includeExtraInfo = includeExtraInfo,
            searchPlacementsArguments = searchPlacementsArguments,
        )
        // This call type-checks only because SearchListingsByTokenParams is a
        // SearchListingsParams, which the shared request's in-projection accepts.
        searchListingsNetworkRequest.execute(searchParams)
    }

    override suspend fun search(
        query: Query?,
        filter: Filter?,
        categoryId: CategoryId?,
        searchSortArguments: SearchSortArguments,
        searchImageArguments: SearchImageArguments?,
        cursor: Cursor?,
        includeExtraInfo: Boolean,
        searchPlacementsArguments: SearchPlacementsArguments,
    ): Result<SearchResult> = withContext(ioDispatcher) {
        // Query, filter and category may each be null and are forwarded without defaults.
        val searchParams = SearchListingsByQueryParams(
            query = query,
            filter = filter,
            categoryId = categoryId,
            cursor = cursor,
            searchSortArguments = searchSortArguments,
            searchImageArguments = searchImageArguments,
            includeExtraInfo = includeExtraInfo,
            searchPlacementsArguments = searchPlacementsArguments,
        )
        searchListingsNetworkRequest.execute(searchParams)
    }

    /**
     * Unlike search, filter is required here, while query and category stay optional; no cursor,
     * sort or placement arguments are sent.
     */
    override suspend fun fetchFilters(
        query: Query?,
        filter: Filter,
        categoryId: CategoryId?,
    ): Result<FilterWithCategories> = withContext(ioDispatcher) {
        val params = UpdateFilterParams(
            query = query,
            filter = filter,
            categoryId = categoryId,
        )
        fetchFiltersNetworkRequest.execute(params)
    }

    override suspend fun getListingDetails(itemId: ItemId): Result<CatalogItemDetails> = withContext(ioDispatcher) {
        // The request receives the raw value inside ItemId, not the wrapper.
        val params = GetListingDetailsParams(
            itemId = itemId.value
        )
        getListingDetailsNetworkRequest.execute(params)
    }
}
