/*
 * Holds the catalog search state as a set of MutableStateFlows and exposes each as a read-only
 * Flow for observers. Every search call first resets part of that state, then queries
 * ListingsRemoteDataSource on ioDispatcher. A successful response goes through
 * handleSearchResponse, which writes the merged listings, paging info, query, filter, category and
 * token, and may persist the search as the last search. loadMoreListings and refreshSearch depend
 * on the token and page info left by an earlier search or by saveUpdatedFilter. The favourite and
 * removal methods edit the in-memory paged list and the cached last and empty results directly.
 */
package ch.tutti.catalog.data.repository.listings

import androidx.annotation.VisibleForTesting
import ch.tutti.catalog.data.datasource.local.LastSearchLocalDataSource
import ch.tutti.catalog.data.datasource.remote.ListingsRemoteDataSource
import ch.tutti.common_domain.entities.Cursor
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.ImageHeight
import ch.tutti.common_domain.entities.FilterWithCategories
import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.Placements
import ch.tutti.common_domain.entities.SearchImageArguments
import ch.tutti.common_domain.entities.SearchPageInfo
import ch.tutti.common_domain.entities.SearchPlacementsArguments
import ch.tutti.common_domain.entities.SearchResult
import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.CatalogItemDetails
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.listing.legacy.ItemId as LegacyItemId
import ch.tutti.common_domain.entities.search.LastSearchParams
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.common_domain.repositories.ListingsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull

/**
 * Single owner of search state: each private or test-visible MutableStateFlow is written only by
 * this class, while callers see the paired Flow properties.
 */
internal class ListingsRepositoryImpl(
    private val listingsRemoteDataSource: ListingsRemoteDataSource,
    private val lastSearchLocalDataSource: LastSearchLocalDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ListingsRepository {

    /**
     * Null means no page is loaded. Each new search sets it to null before its request, so
     * collectors see null while the request runs, and it stays null if the request fails.
     */
    private val _searchResultListings = MutableStateFlow<PagedList<CatalogItem, SearchToken>?>(null)
    override val searchResultListings: Flow<PagedList<CatalogItem, SearchToken>?>
        get() = _searchResultListings

    /**
     * Holds the cursor and hasNextPage for the next loadMoreListings call. It is reset to
     * INITIAL_SEARCH_PAGE_INFO on every fresh search and replaced by the page info of each
     * response.
     */
    @VisibleForTesting
    val _searchPageInfo = MutableStateFlow(INITIAL_SEARCH_PAGE_INFO)

    private val _placements = MutableStateFlow<Placements?>(null)
    override val placements: Flow<Placements?> = _placements

    private val _recommendedCategories = MutableStateFlow(emptyList<Category>())
    override val recommendedCategories: Flow<List<Category>> = _recommendedCategories

    @VisibleForTesting
    val _filter = MutableStateFlow(Filter.EMPTY_FILTER)
    override val filter: Flow<Filter> = _filter

    @VisibleForTesting
    val _query = MutableStateFlow(Query(""))
    override val query: Flow<Query> = _query

    @VisibleForTesting
    val _selectedCategory = MutableStateFlow<Category?>(null)
    override val selectedCategory: Flow<Category?> = _selectedCategory

    @VisibleForTesting
    val _searchSortArguments = MutableStateFlow(DEFAULT_SORT_ARGUMENTS)
    override val searchSortArguments: Flow<SearchSortArguments> = _searchSortArguments

    @VisibleForTesting
    val _searchImageArguments = MutableStateFlow<SearchImageArguments?>(null)
    override val searchImageArguments: Flow<SearchImageArguments?> = _searchImageArguments

    @VisibleForTesting
    val _searchToken = MutableStateFlow<SearchToken?>(null)
    override val searchToken: Flow<SearchToken?> = _searchToken

    override val lastSearchParamsFlow: Flow<LastSearchParams?> =
        lastSearchLocalDataSource.lastSearchParamsFlow

    private val _lastSearchResultFlow = MutableStateFlow<SearchResult?>(null)
    /**
     * filterNotNull hides the initial null, so a collector receives nothing until a last-search
     * result has been stored.
     */
    override val lastSearchResultFlow: Flow<SearchResult> = _lastSearchResultFlow.filterNotNull()

    private val _emptySearchResultFlow = MutableStateFlow<SearchResult?>(null)
    /**
     * Filled only by refreshEmptySearchResult and trimmed by removeItem; as above, collectors get
     * nothing until the first value.
     */
    override val emptySearchResultFlow: Flow<SearchResult> = _emptySearchResultFlow.filterNotNull()

    /**
     * Starts a fresh search from a text query, an optional filter and an optional category. It
     * succeeds without returning data: results arrive through searchResultListings and the other
     * flows.
     */
    override suspend fun search(
        query: String,
        filter: Filter?,
        category: Category?,
        searchSortArguments: SearchSortArguments,
        searchPlacementsArguments: SearchPlacementsArguments,
    ): Result<Unit> = withContext(ioDispatcher) {
        val query = Query(query)
        // The state is overwritten before the request. If the request fails, query, filter,
        // category and sort keep the new values, while the listings stay null.
        _searchResultListings.value = null
        _query.value = query
        _filter.value = filter ?: Filter.EMPTY_FILTER
        _selectedCategory.value = category
        _searchSortArguments.value = searchSortArguments
        _searchPageInfo.value = INITIAL_SEARCH_PAGE_INFO
        // On a StateFlow, firstOrNull returns the current value at once, which is null until
        // savePreferredImageSize has run.
        val searchImageArguments = _searchImageArguments.firstOrNull()
        // The remote call receives the caller's filter, which may be null, whereas _filter above
        // stores EMPTY_FILTER in that case. On success, the search counts as a last search only if
        // the query is not empty or a category is set. For example, query "" with no category is
        // shown but never persisted.
        listingsRemoteDataSource.search(
            query = query,
            filter = filter,
            categoryId = category?.id,
            searchSortArguments = searchSortArguments,
            searchImageArguments = searchImageArguments,
            includeExtraInfo = true,
            searchPlacementsArguments = searchPlacementsArguments,
        ).fold(
            onSuccess = { response ->
                val applyAsLastSearch = query != Query("") || category != null
                handleSearchResponse(
                    searchResult = response,
                    currentSearchSortArguments = searchSortArguments,
                    applyAsLastSearch = applyAsLastSearch,
                )
                Result.success(Unit)
            },
            onFailure = { Result.failure(it) },
        )
    }

    /**
     * Re-runs a search identified by a token. Query, filter and category are not cleared here;
     * handleSearchResponse later takes them from the response. A successful result is always
     * offered as the last search.
     */
    override suspend fun search(
        searchToken: String,
        searchSortArguments: SearchSortArguments,
        searchPlacementsArguments: SearchPlacementsArguments,
    ): Result<Unit> = withContext(ioDispatcher) {
        val searchToken = SearchToken(searchToken)
        _searchResultListings.value = null
        _searchPageInfo.value = INITIAL_SEARCH_PAGE_INFO
        _searchSortArguments.value = searchSortArguments
        val searchImageArguments = _searchImageArguments.firstOrNull()
        listingsRemoteDataSource.search(
            searchToken = searchToken,
            searchSortArguments = searchSortArguments,
            searchImageArguments = searchImageArguments,
            includeExtraInfo = true,
            searchPlacementsArguments = searchPlacementsArguments,
        ).fold(
            onSuccess = { response ->
                handleSearchResponse(response, searchSortArguments, applyAsLastSearch = true)
                Result.success(Unit)
            },
            onFailure = { Result.failure(it) },
        )
    }

    /**
     * Fetches the next page of the current search and appends it to the loaded list, using the
     * stored token, cursor, sort and image arguments.
     */
    override suspend fun loadMoreListings(
        searchPlacementsArguments: SearchPlacementsArguments,
    ): Result<Unit> = withContext(ioDispatcher) {
        val searchToken = _searchToken.firstOrNull()
        val searchPageInfo = _searchPageInfo.firstOrNull()
        val searchSortArguments =
            _searchSortArguments.firstOrNull() ?: DEFAULT_SORT_ARGUMENTS
        val searchImageArguments = _searchImageArguments.firstOrNull()
        // Without a token there is nothing to page. This is reported as failure only when page
        // info claims more pages exist; for example, after the initial page info (hasNextPage
        // false) it quietly succeeds.
        if (searchToken == null) {
            if (searchPageInfo?.hasNextPage == true) {
                return@withContext Result.failure<Unit>(Exception("searchToken is null."))
            }
            return@withContext Result.success<Unit>(Unit)
        }
        // includeExtraInfo is false for follow-up pages. After the response arrives, the sort
        // arguments are read again rather than reusing the value sent with the request.
        listingsRemoteDataSource.search(
            searchToken = searchToken,
            searchSortArguments = searchSortArguments,
            searchImageArguments = searchImageArguments,
            cursor = searchPageInfo?.cursor,
            includeExtraInfo = false,
            searchPlacementsArguments = searchPlacementsArguments,
        ).fold(
            onSuccess = { response ->
                handleSearchResponse(
                    searchResult = response,
                    currentSearchSortArguments =
                    _searchSortArguments.firstOrNull() ?: DEFAULT_SORT_ARGUMENTS,
                    isLoadMore = true,
                    applyAsLastSearch = false,
                )
                Result.success(Unit)
            },
            onFailure = { Result.failure(it) },
        )
    }

    /**
     * Loads the filter and the recommended categories for the current query, filter and category,
     * then stores both in state, falling back to EMPTY_FILTER and an empty list when the response
     * value is null.
     */
    override suspend fun fetchFilters(): Result<FilterWithCategories> =
        withContext(ioDispatcher) {
            val query = _query.firstOrNull()
            val filter = _filter.firstOrNull() ?: Filter.EMPTY_FILTER
            val category = _selectedCategory.firstOrNull()
            listingsRemoteDataSource.fetchFilters(
                query = query,
                filter = filter,
                categoryId = category?.id,
            ).fold(
                onSuccess = {
                    _filter.value = it?.filter ?: Filter.EMPTY_FILTER
                    _recommendedCategories.value = it?.recommendedCategories ?: emptyList()
                    Result.success(it!!)
                },
                onFailure = { Result.failure(it) },
            )
        }

    /**
     * Previews how a candidate filter resolves without committing it: only recommendedCategories
     * is updated, and the returned filter is left for the caller to save through
     * saveUpdatedFilter.
     */
    override suspend fun updateFilter(
        filter: Filter,
        categoryId: String?,
    ): Result<Filter> = withContext(ioDispatcher) {
        val query = _query.firstOrNull()
        // The raw category string is wrapped in CategoryId only when present; null means no
        // category.
        listingsRemoteDataSource.fetchFilters(
            query = query,
            filter = filter,
            categoryId = categoryId?.let(::CategoryId),
        ).fold(
            onSuccess = {
                _recommendedCategories.value = it?.recommendedCategories ?: emptyList()
                Result.success(it?.filter ?: Filter.EMPTY_FILTER)
            },
            onFailure = { Result.failure(it) },
        )
    }

    /**
     * Commits a filter chosen by the caller. The token copied from the filter is what
     * refreshSearch and loadMoreListings use next, so a filter without a token makes refreshSearch
     * fall back to the query path.
     */
    override suspend fun saveUpdatedFilter(filter: Filter, selectedCategory: Category?) =
        withContext(ioDispatcher) {
            _filter.value = filter
            _selectedCategory.value = selectedCategory
            _searchToken.value = filter.searchToken
        }

    override suspend fun refreshSearch(
        searchPlacementsArguments: SearchPlacementsArguments,
    ): Result<Unit> =
        withContext(ioDispatcher) {
            // Unlike search, nothing is reset before the request, so the previous listings stay
            // visible until the response replaces them. On success, either branch is offered as
            // the last search.
            val searchToken = _searchToken.firstOrNull()
            val sortArguments =
                _searchSortArguments.firstOrNull() ?: DEFAULT_SORT_ARGUMENTS
            val searchImageArguments = _searchImageArguments.firstOrNull()
            // A known search token is preferred; otherwise the current query, filter and category are searched again.
            (
                if (searchToken != null) {
                    listingsRemoteDataSource.search(
                        searchToken = searchToken,
                        searchSortArguments = sortArguments,
                        searchImageArguments = searchImageArguments,
                        includeExtraInfo = true,
                        searchPlacementsArguments = searchPlacementsArguments,
                    )
                } else {
                    val query = _query.firstOrNull()
                    val filter = _filter.firstOrNull()
                    val category = _selectedCategory.firstOrNull()
                    listingsRemoteDataSource.search(
                        query = query,
                        filter = filter,
                        categoryId = category?.id,
                        searchSortArguments = sortArguments,
                        searchImageArguments = searchImageArguments,
                        includeExtraInfo = true,
                        searchPlacementsArguments = searchPlacementsArguments,
                    )
                }
                ).fold(
                onSuccess = {
                    handleSearchResponse(
                        searchResult = it,
                        currentSearchSortArguments =
                        _searchSortArguments.firstOrNull() ?: DEFAULT_SORT_ARGUMENTS,
                        applyAsLastSearch = true,
                    )
                    Result.success(Unit)
                },
                onFailure = {
                    Result.failure(it)
                },
            )
        }

    /**
     * Stores the image height that every later search sends. Existing image arguments keep their
     * other fields through copy; otherwise new arguments are built with only the height.
     */
    override suspend fun savePreferredImageSize(imageHeight: Int) {
        withContext(ioDispatcher) {
            val searchArguments = _searchImageArguments.firstOrNull()
            val imageArguments = searchArguments?.copy(imageHeight = ImageHeight(imageHeight))
                ?: SearchImageArguments(imageHeight = ImageHeight(imageHeight))
            _searchImageArguments.value = imageArguments
        }
    }

    override suspend fun getListingDetails(itemId: LegacyItemId): Result<CatalogItemDetails> =
        withContext(ioDispatcher) {
            // The legacy id is converted by passing its value into the new ItemId type, and the
            // remote result is returned unchanged.
            listingsRemoteDataSource.getListingDetails(ItemId(itemId.value))
        }

    /**
     * Central write path for a successful response. A fresh search replaces the list and all
     * search parameters; a load-more appends to the list and only advances paging and sort.
     */
    private suspend fun handleSearchResponse(
        searchResult: SearchResult,
        currentSearchSortArguments: SearchSortArguments,
        isLoadMore: Boolean = false,
        applyAsLastSearch: Boolean,
    ) {
        _placements.value = searchResult.placements
        // For a fresh search, gallery items come first, then listings, and each group is
        // deduplicated by id on its own. In the load-more branch, gallery listings from the
        // response are not used.
        val mergedResults = when {
            isLoadMore -> {
                // Gallery items stay in front; new listings are appended without duplicates.
                val (currentGallery, currentListings) = _searchResultListings.value
                    ?.list
                    ?.orEmpty()
                    .orEmpty()
                    .partition { it is CatalogItem.GalleryItem }
                // distinctBy keeps the first occurrence, so an item that is already loaded keeps
                // its current state, such as a favourite flag. For example, gallery [G1] and
                // listings [L1, L2] plus new [L2, L3] give [G1, L1, L2, L3].
                currentGallery + (currentListings + searchResult.listings)
                    .distinctBy { it.id }
            }
            else ->
                searchResult.galleryListings.distinctBy { it.id } +
                    searchResult.listings.distinctBy { it.id }
        }
        // A load-more keeps the identifier already stored in the paged list, because the follow-up
        // request was made with that same token.
        val searchToken = when {
            !isLoadMore -> searchResult.searchToken
            else -> _searchResultListings.value?.nextPageIdentifier
        }

        // totalCount always comes from the latest response. isFirstPage is true only for fresh
        // searches.
        _searchResultListings.value = PagedList(
            list = mergedResults,
            nextPageIdentifier = searchToken,
            totalCount = searchResult.totalListingsCount,
            isFirstPage = !isLoadMore,
        )
        _recommendedCategories.value = searchResult.recommendedCategories
        // A load-more leaves query, filter, category and token as they are; only the cursor and
        // the sort move forward.
        if (isLoadMore) {
            _searchPageInfo.value = searchResult.searchPageInfo
            _searchSortArguments.value = currentSearchSortArguments
        } else {
            _query.value = searchResult.query ?: Query("")
            _filter.value = searchResult.filter
            _selectedCategory.value = searchResult.selectedCategory
            _searchPageInfo.value = searchResult.searchPageInfo
            _searchSortArguments.value = currentSearchSortArguments
            _searchToken.value = searchToken

            // Persists the search only when the caller allows it and the response carried a token,
            // because LastSearchParams needs a token to replay it later in
            // refreshLastSearchResult.
            if (applyAsLastSearch && searchToken != null) {
                lastSearchLocalDataSource.setLastSearchParams(
                    LastSearchParams(
                        query = searchResult.query,
                        selectedCategory = searchResult.selectedCategory,
                        searchToken = searchToken,
                        sortArguments = currentSearchSortArguments,
                    ),
                )
                _lastSearchResultFlow.value = searchResult
            }
        }
    }

    /**
     * Updates the favourite flag of every item whose id matches, for both item kinds, and leaves
     * the others untouched. If no list is loaded, the value stays null because copy is called
     * through a safe call.
     */
    override suspend fun setItemFavoriteStatus(id: LegacyItemId, isFavorite: Boolean) {
        val id = ItemId(id.value)
        _searchResultListings.value = _searchResultListings.value?.copy(
            list = _searchResultListings.value?.list?.map { item ->
                if (id == item.id) {
                    when (item) {
                        is CatalogItem.ListingItem -> item.copy(isFavorite = isFavorite)
                        is CatalogItem.GalleryItem -> item.copy(isFavorite = isFavorite)
                    }
                } else {
                    item
                }
            } ?: emptyList(),
        )
    }

    /**
     * Removes the item from the loaded page and from both cached results. The cached results are
     * trimmed even when the item is not in the current page.
     */
    override suspend fun removeItem(id: LegacyItemId) {
        val id = ItemId(id.value)
        val currentPagedList = _searchResultListings.value
        val itemToRemove = currentPagedList?.list?.find { it.id == id }
        if (currentPagedList != null && itemToRemove != null) {
            // When the item is the last one counted, the list is cleared and the count set to 0.
            // Otherwise List.minus drops the first equal element, and the count is lowered by one,
            // for example from 40 to 39.
            if (currentPagedList.totalCount == 1) {
                _searchResultListings.value =
                    currentPagedList.copy(
                        list = emptyList(),
                        totalCount = 0,
                    )
            } else {
                _searchResultListings.value = currentPagedList.copy(
                    list = currentPagedList.list.minus(itemToRemove),
                    totalCount = currentPagedList.totalCount - 1,
                )
            }
        }
        removeListingFromLastSearchResult(id)
        removeItemFromEmptySearchResult(id)
    }

    /**
     * A null cached result stays null. Null listing lists in it become empty lists.
     */
    private fun removeListingFromLastSearchResult(itemId: ItemId) {
        val lastSearchResult = _lastSearchResultFlow.value
        _lastSearchResultFlow.value = lastSearchResult?.copy(
            listings = lastSearchResult.listings?.filter { it.id != itemId } ?: listOf(),
            galleryListings = lastSearchResult.galleryListings?.filter { it.id != itemId }
                ?: listOf(),
        )
    }

    private fun removeItemFromEmptySearchResult(itemId: ItemId) {
        val emptySearchResult = _emptySearchResultFlow.value
        _emptySearchResultFlow.value = emptySearchResult?.copy(
            listings = emptySearchResult.listings?.filter { it.id != itemId } ?: listOf(),
            galleryListings = emptySearchResult.galleryListings?.filter { it.id != itemId }
                ?: listOf(),
        )
    }

    /**
     * Removes all loaded items from one seller, matched by the string value of the seller id.
     * toSet merges equal items, and the method returns early when no item matches.
     */
    override suspend fun removeUserItems(publicAccountId: String) {
        val uniqueItemsToRemove =
            _searchResultListings.value
                ?.list
                ?.filter { it.sellerInfo?.id?.value == publicAccountId }
                ?.toSet()
                ?.takeIf { it.isNotEmpty() }
                ?: return
        _searchResultListings.value = _searchResultListings.value?.let { pagedList ->
            if (_searchResultListings.value?.totalCount == uniqueItemsToRemove.size) {
                return@let PagedList(
                    list = emptyList(),
                    nextPageIdentifier = null,
                    totalCount = 0,
                    isFirstPage = true,
                )
            }

            pagedList.copy(
                list = pagedList.list.minus(uniqueItemsToRemove),
                totalCount = pagedList.totalCount - uniqueItemsToRemove.size,
            )
        }
    }

    /**
     * Sets every loaded item, listing or gallery, to not favourite. The list order and count are
     * unchanged.
     */
    override suspend fun clearFavoriteStatuses() {
        withContext(ioDispatcher) {
            _searchResultListings.value = _searchResultListings.value?.let { pagedList ->
                pagedList.copy(
                    list = pagedList.list.map { item ->
                        when (item) {
                            is CatalogItem.ListingItem -> item.copy(isFavorite = false)
                            is CatalogItem.GalleryItem -> item.copy(isFavorite = false)
                        }
                    },
                )
            }
        }
    }

    /**
     * Replays the persisted last search with new image arguments and without placements. It fails
     * with a bare Exception when nothing was persisted, and it updates only lastSearchResultFlow,
     * not the main listings.
     */
    override suspend fun refreshLastSearchResult(
        searchImageArguments: SearchImageArguments,
    ): Result<Unit> {
        val lastSearchParams = lastSearchParamsFlow.firstOrNull()
            ?: return Result.failure(Exception())
        listingsRemoteDataSource.search(
            searchToken = lastSearchParams.searchToken,
            searchSortArguments = lastSearchParams.sortArguments,
            searchImageArguments = searchImageArguments,
            includeExtraInfo = true,
            searchPlacementsArguments = SearchPlacementsArguments(includePlacements = false),
        ).fold(
            onSuccess = {
                _lastSearchResultFlow.value = it
                return Result.success(Unit)
            },
            onFailure = { return Result.failure(it) },
        )
    }

    /**
     * Runs a search with an empty query, no filter, no category and default sort, and stores the
     * result for emptySearchResultFlow. The main search state is not touched.
     */
    override suspend fun refreshEmptySearchResult(
        searchImageArguments: SearchImageArguments,
    ): Result<Unit> = withContext(ioDispatcher) {
        val sortArguments = DEFAULT_SORT_ARGUMENTS
        listingsRemoteDataSource.search(
            query = Query(""),
            filter = null,
            categoryId = null,
            searchSortArguments = sortArguments,
            searchImageArguments = searchImageArguments,
            includeExtraInfo = true,
            searchPlacementsArguments = SearchPlacementsArguments(includePlacements = false),
        ).fold(
            onSuccess = {
                _emptySearchResultFlow.value = it
                return@withContext Result.success(Unit)
            },
            onFailure = { return@withContext Result.failure(it) },
        )
    }

    private companion object {
        private val DEFAULT_SORT_ARGUMENTS = SearchSortArguments.DEFAULT_SORT_ARGUMENTS
        /**
         * The starting page info for every fresh search: a first cursor and hasNextPage false, so
         * loadMoreListings without a token succeeds as a no-op until a response supplies real page
         * info.
         */
        private val INITIAL_SEARCH_PAGE_INFO = SearchPageInfo(
            cursor = Cursor("0"),
            hasNextPage = false,
        )
    }
}
