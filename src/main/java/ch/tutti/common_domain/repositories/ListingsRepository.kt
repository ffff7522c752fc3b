/*
 * Exposes search state as flows and pairs them with suspending calls. Two search overloads start a
 * search, one from a token and one from a query with an optional filter and category. Both take
 * sort and placement arguments. Paging and refresh take only placement arguments. The last and
 * empty search results each have their own flow and refresh call keyed by image arguments. Listing
 * details, favourite flags and removal act on one ItemId from the legacy package.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.FilterWithCategories
import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.Placements
import ch.tutti.common_domain.entities.SearchImageArguments
import ch.tutti.common_domain.entities.SearchPlacementsArguments
import ch.tutti.common_domain.entities.SearchResult
import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.CatalogItemDetails
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.search.LastSearchParams
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken
import kotlinx.coroutines.flow.Flow

interface ListingsRepository {

    /**
     * This flow is nullable, so collectors must handle the case where no search parameters are
     * stored.
     */
    val lastSearchParamsFlow: Flow<LastSearchParams?>
    val lastSearchResultFlow: Flow<SearchResult>
    val emptySearchResultFlow: Flow<SearchResult>

    /* query token form */
    val selectedCategory: Flow<Category?>
    val searchSortArguments: Flow<SearchSortArguments?>
    val filter: Flow<Filter>
    val placements: Flow<Placements?>
    suspend fun fetchFilters(): Result<FilterWithCategories>
    suspend fun saveUpdatedFilter(filter: Filter, selectedCategory: Category?)
    /**
     * categoryId defaults to null, and unlike saveUpdatedFilter this call returns the resulting
     * Filter in a Result.
     */
    suspend fun updateFilter(filter: Filter, categoryId: String? = null): Result<Filter>
    /**
     * Takes the legacy ItemId imported here, not the listing package ItemId that
     * FavoritesRepository uses.
     */
    suspend fun setItemFavoriteStatus(id: ItemId, isFavorite: Boolean)

    /* listing search */
    val query: Flow<Query?>
    val recommendedCategories: Flow<List<Category>?>
    val searchToken: Flow<SearchToken?>
    val searchImageArguments: Flow<SearchImageArguments?>
    val searchResultListings: Flow<PagedList<CatalogItem, SearchToken>?>
    suspend fun search(
        searchToken: String,
        searchSortArguments: SearchSortArguments,
        searchPlacementsArguments: SearchPlacementsArguments
    ): Result<Unit>
    suspend fun search(
        query: String,
        filter: Filter?,
        category: Category?,
        searchSortArguments: SearchSortArguments,
        searchPlacementsArguments: SearchPlacementsArguments
    ): Result<Unit>
    /**
     * Neither paging nor refresh takes a query or token, so both work from search state that the
     * repository holds.
     */
    suspend fun loadMoreListings(searchPlacementsArguments: SearchPlacementsArguments): Result<Unit>
    suspend fun refreshSearch(searchPlacementsArguments: SearchPlacementsArguments): Result<Unit>
    suspend fun refreshLastSearchResult(searchImageArguments: SearchImageArguments): Result<Unit>
    suspend fun refreshEmptySearchResult(searchImageArguments: SearchImageArguments): Result<Unit>
    suspend fun clearFavoriteStatuses()

    /**
     * Takes a public account id, not an ItemId.
     */
    suspend fun removeUserItems(publicAccountId : String)

    suspend fun savePreferredImageSize(imageHeight: Int)

    /* listing details */
    suspend fun getListingDetails(itemId: ItemId): Result<CatalogItemDetails>
    /**
     * Unlike getListingDetails, this call returns no Result, so the caller gets no failure value
     * from it.
     */
    suspend fun removeItem(id: ItemId)
}
