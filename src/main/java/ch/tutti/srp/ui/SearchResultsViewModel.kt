/*
 * Drives a search results screen: it turns use-case flows into one screen state, and turns view
 * events into searches, favorite changes, navigation effects and tracking calls. Three section
 * flows (feed, header, saved-search button) are merged in computeScreenStateFromSectionFlows and
 * pushed out through onNewState. The feed flow re-runs whenever cachedAdsFlow changes, so loaded
 * ads reach their slots. Ads load lazily as items are displayed; loadingCacheIdentifiers and
 * cachedAdsFlow are the shared ad state, and each new search empties them. The top-level helpers
 * group catalog items into feed items, insert a survey banner and fill ad slots from the cache.
 */
package ch.tutti.srp.ui

import ch.tutti.common_domain.entities.survey.Survey
import ch.tutti.srp.ui.SearchResultFeedItem.AdFeedItem
import ch.tutti.srp.ui.SearchResultFeedItem.AdFeedItem.BannerAdFeedItem
import ch.tutti.srp.ui.SearchResultFeedItem.AdFeedItem.NativeAdFeedItem
import ch.tutti.srp.ui.SearchResultFeedItem.AdFeedItem.SearchAdFeedItem
import androidx.annotation.LayoutRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ch.tutti.advertising.ad.DisplayableAd
import ch.tutti.advertising.loader.SearchAdLoader
import ch.tutti.advertising.loader.banner.BannerAdLoader
import ch.tutti.advertising.loader.native_.NativeAdLoader
import ch.tutti.advertising.loader.native_.NativeAdSpaceCounter
import ch.tutti.catalog.domain.usecases.filter.AreFilterValuesSet
import ch.tutti.catalog.domain.usecases.filter.LoadCurrentFilter
import ch.tutti.catalog.domain.usecases.search.GetCurrentSearchToken
import ch.tutti.catalog.domain.usecases.search.LoadMoreListings
import ch.tutti.catalog.domain.usecases.search.RefreshSearch
import ch.tutti.catalog.domain.usecases.search.SetPreferredImageSize
import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.home.ui.PostAuthAction
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.usecases.GetCurrentQuery
import ch.tutti.common_domain.usecases.GetSearchResultListings
import ch.tutti.common_domain.usecases.RefreshSavedSearches
import ch.tutti.common_domain.usecases.categories.GetSelectedCategory
import ch.tutti.common_domain.usecases.favorites.AddToFavorites
import ch.tutti.common_domain.usecases.favorites.FetchFavoriteIds
import ch.tutti.common_domain.usecases.favorites.RemoveFromFavorites
import ch.tutti.common_domain.usecases.saved_searches.GetSavedSearches
import ch.tutti.common_domain.usecases.search.SubmitSearch
import ch.tutti.common_domain.usecases.subscriptions.GetHasAdvertisements
import ch.tutti.data.network.NoInternet
import ch.tutti.srp.domain.usecases.CreateSavedSearch
import ch.tutti.srp.domain.usecases.FetchMinimumBannerAdContainerHeight
import ch.tutti.srp.domain.usecases.GetCurrentSearchSortArguments
import ch.tutti.srp.domain.usecases.GetSurvey
import ch.tutti.srp.domain.usecases.IntersperseAdsIntoSearchResultsFeed
import ch.tutti.srp.domain.usecases.RefreshSurvey
import ch.tutti.srp.domain.usecases.tracker.SearchResultsTracker
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * The initial state takes its query from the "listings-args" entry in the saved state, or an empty
 * query if that entry is absent. It also takes the time zone and locale from the language manager.
 * All later state comes either from the combined section flows or from direct onNewState calls in
 * the event handlers.
 */
@Suppress("LargeClass", "TooManyFunctions", "LongParameterList")
internal class SearchResultsViewModel(
    getSearchResultListings: GetSearchResultListings,
    private val addToFavorites: AddToFavorites,
    private val removeFromFavorites: RemoveFromFavorites,
    private val fetchFavoriteIds: FetchFavoriteIds,
    private val loadMoreListings: LoadMoreListings,
    private val refreshSearch: RefreshSearch,
    private val refreshSurvey: RefreshSurvey,
    areFilterValuesSet: AreFilterValuesSet,
    private val getCurrentQuery: GetCurrentQuery,
    private val getCurrentSearchSortArguments: GetCurrentSearchSortArguments,
    private val intersperseAdsIntoSearchResultsFeed: IntersperseAdsIntoSearchResultsFeed,
    private val listingImagePreferredSize: Int,
    private val setPreferredImageSize: SetPreferredImageSize,
    private val submitSearch: SubmitSearch,
    private val getCurrentSearchToken: GetCurrentSearchToken,
    private val loadCurrentFilter: LoadCurrentFilter,
    private val getSelectedCategory: GetSelectedCategory,
    private val fetchMinimumBannerAdContainerHeight: FetchMinimumBannerAdContainerHeight,
    private val createSavedSearch: CreateSavedSearch,
    getSurvey: GetSurvey,
    private val bannerAdLoader: BannerAdLoader,
    private val searchAdLoader: SearchAdLoader,
    private val nativeAdLoader: NativeAdLoader,
    private val nativeAdSpaceCounter: NativeAdSpaceCounter,
    @LayoutRes private val nativeAdContentLayoutId: Int,
    private val refreshSavedSearches: RefreshSavedSearches,
    private val searchResultsTracker: SearchResultsTracker,
    getHasAdvertisements: GetHasAdvertisements,
    getSavedSearches: GetSavedSearches,
    languageManager: LanguageManager,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel2<SearchResultsScreenState, SearchResultsEvent, SearchResultsEffect>(
    SearchResultsScreenState(
        headerSectionState = HeaderSectionState(
            query = savedStateHandle.get<ListingsArgs>("listings-args")?.query ?: Query(value = ""),
        ),
        timeZone = languageManager.timeZone,
        locale = languageManager.locale,
    ),
) {

    // Guards loadData so that it runs on the first ScreenOpened event only. Screen-open tracking
    // still runs on every such event.
    private var hasScreenOpenedBeenHandled = false
    // Holds identifiers whose ad load has started but whose callback has not yet fired. Both the
    // success and failure callbacks remove the identifier, so a failed slot can be requested again
    // later.
    private val loadingCacheIdentifiers = mutableSetOf<CacheIdentifier>()
    // Loaded ads keyed by ad unit and occurrence index. The map is always replaced, never mutated
    // in place, so the StateFlow sees an unequal value and emits; the feed flow then re-attaches
    // ads. Clearing it also calls destroy on every held ad first.
    private val cachedAdsFlow = MutableStateFlow<Map<CacheIdentifier, DisplayableAd>>(value = emptyMap())
    // Stays at -1 until the first FeedItemDisplayed event sets it to a page number. Until then,
    // screen-open tracking reports -1.
    private var currentVirtualAdPage = -1

    // Each of the four sources must emit at least once before anything is produced. The height
    // source is a one-shot flow that emits a single fetched value.
    private val feedSectionStateFlow: Flow<FeedSectionState> =
        combine(
            getSearchResultListings(),
            getSurvey(),
            flow { emit(fetchMinimumBannerAdContainerHeight()) },
            getHasAdvertisements(),
        ) { listings, survey, minimumBannerAdContainerHeight, hasAdvertisements ->
            if (listings == null) {
                // No listings yet, so the feed has no items and only the fetched banner height is
                // carried over. In this branch the height is not capped.
                return@combine FeedSectionState(minimumBannerAdContainerHeight = minimumBannerAdContainerHeight)
            }

            // Ads are interspersed only for users who should see them. The result still holds
            // empty ad slots, which withDisplayableAds fills later.
            val feedItems = if (!hasAdvertisements) {
                listings.list.toFeedItems()
            } else {
                intersperseAdsIntoSearchResultsFeed(listings.list.toFeedItems())
            }

            // The survey banner is inserted after the ads, so its position counts ad slots as feed
            // items.
            val feedItemsWithSurveyBanner = if (survey != null) {
                feedItems.withSurveyBanner(survey)
            } else {
                feedItems
            }

            // Shows the load-more indicator while fewer listings are loaded than exist; for
            // example, 30 loaded of 120 gives true. The banner height is capped at 600.
            FeedSectionState(
                items = feedItemsWithSurveyBanner,
                totalListingsCount = listings.totalCount,
                shouldDisplayLoadMoreListingsIndicator = listings.totalCount > listings.list.size,
                isLoading = false,
                minimumBannerAdContainerHeight = minimumBannerAdContainerHeight.coerceAtMost(maximumValue = 600),
            )
        }.flatMapLatest { feedSectionState ->
            cachedAdsFlow.map { cachedAds ->
                feedSectionState.withDisplayableAds(cachedAds)
            }
        }

    // The filter count is the number of non-null values among the applied filter and the selected
    // category, so it ranges from 0 to 2. The sort type is the entry whose value equals the sort
    // tag; when the tag is null or unmatched, NEWEST is used.
    private val headerSectionStateFlow: Flow<HeaderSectionState> =
        combine(
            getCurrentQuery(),
            getCurrentSearchSortArguments(),
            loadCurrentFilter(),
            getSelectedCategory(),
        ) { query, sort, appliedFilter, selectedCategory ->
            HeaderSectionState(
                query,
                listOfNotNull(appliedFilter, selectedCategory).size,
                ListingsSortType.entries.find { it.value == sort?.tag } ?: ListingsSortType.NEWEST,
            )
        }

    // Emits nothing until a non-null search token exists, because filterNotNull holds back
    // combine. The token value itself is ignored. Its only effect is to gate the first emission
    // and to re-run the check whenever the token changes.
    private val createSavedSearchButtonStateFlow: Flow<CreateSavedSearchButtonState> =
        combine(
            getCurrentSearchToken().filterNotNull(),
            getCurrentQuery(),
            areFilterValuesSet(),
            getSavedSearches(),
        ) { _, query, isFilterSet, savedSearches ->
            when {
                // Checked first, so a saved search with an empty query still yields SAVED when the
                // current query is empty. Queries are compared by their string value only; filters
                // are not compared.
                savedSearches.any { it.query?.value == query.value } ->
                    CreateSavedSearchButtonState.SAVED

                // Hidden only when the query is empty and no filter is set. A non-empty query or
                // any set filter gives EXPANDED.
                query.value.isEmpty() && !isFilterSet -> CreateSavedSearchButtonState.HIDDEN
                else -> CreateSavedSearchButtonState.EXPANDED
            }
        }

    // The steps run in order inside one coroutine. The section flows start being collected only
    // after the initial search has returned. With no listings-args entry, collection starts at
    // once.
    init {
        viewModelScope.launch {
            // This launches its own coroutine and returns immediately, so the initial search does
            // not wait for the image size to be stored.
            setPreferredListingImageSize()

            // This runs once per ViewModel instance. A screen without listings-args does not
            // search here and relies on the existing search state.
            savedStateHandle.get<ListingsArgs>("listings-args")?.let {
                performInitialSearch(searchToken = it.searchToken, query = it.query, categoryId = it.categoryId)
            }

            // This must run last: it starts a long-running collection that only ends when
            // viewModelScope is cancelled.
            computeScreenStateFromSectionFlows()
        }
    }

    // The details screen is launched before the index lookup, so a click that is not tracked still
    // navigates.
    private suspend fun handleListingClickedEvent(event: SearchResultsEvent.ListingClicked) {
        onNewEffect(
            effect = SearchResultsEffect.LaunchDetailsScreen(
                listingId = event.listing.id,
            ),
        )

        // For a plain listing, the index counts only listing feed items, so ads, gallery and
        // survey items are skipped. For example, the third listing is index 2 whatever sits
        // between the listings. For a gallery listing, the index is its position inside the
        // gallery.
        val indexOfClickedListing: Int? = when (event.listing) {
            is CatalogItem.ListingItem ->
                currentState.feedSectionState.items
                    ?.filterIsInstance<SearchResultFeedItem.ListingFeedItem>()
                    ?.indexOfFirst { it.listingItem.id == event.listing.id }

            is CatalogItem.GalleryItem -> {
                // Takes the first gallery feed item and searches its listings for the clicked id.
                // A null items list gives null here.
                currentState.feedSectionState.items
                    ?.first { it is SearchResultFeedItem.GalleryListingsFeedItem }
                    ?.let { galleryListingsFeedItem ->
                        (galleryListingsFeedItem as SearchResultFeedItem.GalleryListingsFeedItem)
                            .listings.indexOfFirst { listing ->
                                listing.id == event.listing.id
                            }
                    }
            }
        }

        // Both null (no items) and -1 (id not found) mean the listing cannot be tracked.
        if (indexOfClickedListing == null ||
            indexOfClickedListing == -1
        ) {
            // Clicked listing is not part of the feed, nothing to track.
        } else {
            // Reads a single snapshot of the sort arguments. If the flow completes without a
            // value, the default sort arguments are used instead.
            val currentSearchSortArguments = getCurrentSearchSortArguments().firstOrNull()

            searchResultsTracker.trackListingClicked(
                event.listing,
                indexOfClickedListing,
                currentSearchSortArguments
                    ?: SearchSortArguments.DEFAULT_SORT_ARGUMENTS,
            )
        }
    }

    // Searches by token when one exists. Otherwise it searches by query and category, with no
    // filter. Failures become a ShowNoInternet effect for NoInternet and a generic ShowError for
    // everything else.
    private suspend fun performInitialSearch(searchToken: SearchToken?, query: Query?, categoryId: CategoryId?) {
        val currentSearchSortArguments = getCurrentSearchSortArguments().firstOrNull()
            ?: SearchSortArguments.DEFAULT_SORT_ARGUMENTS

        // A token alone defines the search here; query and category are ignored when a token is
        // present.
        if (searchToken != null) {
            submitSearch(searchToken.value, currentSearchSortArguments)
                .onFailure {
                    if (it is NoInternet) {
                        onNewEffect(SearchResultsEffect.ShowNoInternet)
                    } else {
                        onNewEffect(SearchResultsEffect.ShowError())
                    }
                }
        } else {
            // A null query is sent as an empty string. The category is built from its id alone
            // with an empty name, so only the id is meaningful downstream.
            submitSearch(
                query = (query ?: Query(value = "")).value,
                filter = null,
                category = categoryId?.let { Category(id = it, name = "") },
                searchSortArguments = currentSearchSortArguments,
            ).onFailure {
                if (it is NoInternet) {
                    onNewEffect(SearchResultsEffect.ShowNoInternet)
                } else {
                    onNewEffect(SearchResultsEffect.ShowError())
                }
            }
        }
    }

    // The launch is fire-and-forget; the caller does not wait, and any result of the use case is
    // not checked here.
    private fun setPreferredListingImageSize() {
        viewModelScope.launch {
            setPreferredImageSize(listingImagePreferredSize)
        }
    }

    // The feed flow and the saved-search button flow both get a starting value, so combine can
    // emit as soon as the header flow emits. Before that, the ads, listings and token can still be
    // pending.
    private fun computeScreenStateFromSectionFlows() {
        viewModelScope.launch {
            // Each emission copies currentState, so fields outside the three sections (time zone,
            // locale) survive. The copy also replaces any section value an event handler set in
            // the meantime. Equal consecutive states are dropped before onNewState.
            combine(
                feedSectionStateFlow
                    .onStart { emit(FeedSectionState()) },
                headerSectionStateFlow,
                createSavedSearchButtonStateFlow.onStart { emit(CreateSavedSearchButtonState.HIDDEN) },
            ) { feedSectionState, headerSectionState, createSavedSearchButtonState ->
                currentState.copy(
                    headerSectionState = headerSectionState,
                    feedSectionState = feedSectionState,
                    createSavedSearchButtonState = createSavedSearchButtonState,
                )
            }.distinctUntilChanged().collect(::onNewState)
        }
    }

    // Every cached ad is destroyed before the base class clears. Ads still loading are not yet in
    // the map, so they are not touched here.
    override fun onCleared() {
        cachedAdsFlow.value.values.forEach { it.destroy() }
        super.onCleared()
    }

    // Dispatches each event to its handler. Simple navigation effects are emitted inline.
    // Suspending handlers finish before this function returns.
    override suspend fun handleViewEvent(event: SearchResultsEvent) {
        when (event) {
            is SearchResultsEvent.ScreenOpened -> handleScreenOpenedEvent()
            is SearchResultsEvent.FavoriteClicked -> handleFavoriteClickedEvent(event)
            is SearchResultsEvent.ListingClicked -> handleListingClickedEvent(event)
            is SearchResultsEvent.SurveyBannerClicked -> handleSurveyBannerClickedEvent(event)
            is SearchResultsEvent.MoreFeedItemsRequested -> handleMoreFeedItemsRequestedEvent()
            is SearchResultsEvent.RefreshSearchResults -> handleRefreshSearchResultsEvent()
            is SearchResultsEvent.FilterButtonClicked ->
                onNewEffect(SearchResultsEffect.LaunchFiltersScreen)

            is SearchResultsEvent.SortButtonClicked -> handleSearchSortArgumentsButtonClickedEvent()
            is SearchResultsEvent.SortingChanged -> handleSearchSortArgumentsChosenEvent(event)
            is SearchResultsEvent.FeedItemDisplayed -> handleFeedItemDisplayedEvent(event)
            is SearchResultsEvent.ClearSearchQueryClicked -> handleSearchQueryClickedEvent()
            is SearchResultsEvent.SearchBoxClicked -> handleSearchBoxClickedEvent()
            is SearchResultsEvent.SearchSuggestionChosen -> handleSearchSuggestionChosenEvent(event)
            is SearchResultsEvent.FilterApplied -> handleFilterAppliedEvent(event)
            is SearchResultsEvent.CreateSavedSearchButtonClicked -> handleCreateSavedSearchButtonClickedEvent()
            is SearchResultsEvent.ScrollToTopClicked ->
                onNewEffect(
                    SearchResultsEffect.ScrollToPosition(position = 0, smoothScroll = true),
                )

            is SearchResultsEvent.ReturnedFromDetailsScreen -> handleReturnedFromDetailsScreenEvent(event)
            is SearchResultsEvent.BackPressed ->
                onNewEffect(effect = SearchResultsEffect.NavigateBack)

            is SearchResultsEvent.ClearFiltersClicked ->
                handleClearFiltersClickedEvent()
        }
    }

    // Tracking happens before the guard, so every ScreenOpened event is tracked, including
    // repeats.
    private fun handleScreenOpenedEvent() {
        trackScreenOpened()

        // A repeated event only logs a warning and returns; the data is not reloaded. The refresh
        // handler is the path that reloads data on demand.
        if (hasScreenOpenedBeenHandled) {
            logger.warn("Already handled ScreenOpened event, not doing it again.")
            return
        }

        // Launched rather than awaited, so this handler returns before the refreshes finish.
        viewModelScope.launch {
            loadData()
        }

        // The flag is set right after the launch, in the same call, so the next event already sees
        // true.
        hasScreenOpenedBeenHandled = true
    }

    // Reads the page and the total count when the coroutine runs, not when it is launched.
    private fun trackScreenOpened() {
        viewModelScope.launch {
            searchResultsTracker.trackScreenOpened(
                virtualPage = currentVirtualAdPage,
                totalListingsCount = currentState.feedSectionState.totalListingsCount,
            )
        }
    }

    // The three refreshes run concurrently in viewModelScope, and joinAll suspends until all have
    // finished. Each one handles its own failure by logging it, so one failing refresh does not
    // stop the others.
    private suspend fun loadData() {
        joinAll(
            viewModelScope.async { refreshFavoriteIds() },
            viewModelScope.async { refreshSurvey() },
            viewModelScope.async { refreshSavedSearches() },
        )
    }

    // A failure is logged only; the user sees no effect.
    private suspend fun refreshFavoriteIds() {
        fetchFavoriteIds().onFailure {
            logger.error("Failed to fetch favorite ids", it)
        }
    }

    // Scrolls back to the last viewed listing. Four fixed rows are added to its feed index when
    // listings exist, three when the total is 0. For example, with 50 listings and the listing at
    // feed index 4, the scroll position is 3 + 1 + 4 = 8.
    private fun handleReturnedFromDetailsScreenEvent(event: SearchResultsEvent.ReturnedFromDetailsScreen) {
        // Three user-education rows are assumed to come before the feed items.
        val userEducationItemsCount = 3
        // One extra row is assumed before the items only when the total listings count is
        // positive.
        val maybeBannerItemCount = if (currentState.feedSectionState.totalListingsCount > 0) 1 else 0
        val itemsPositionStartIndex = userEducationItemsCount + maybeBannerItemCount
        var indexOfClickedGallery: Int? = null
        // The index is over all feed items, so ads and the survey banner count toward it, unlike
        // in the click tracking above.
        val indexOfClickedListing: Int? =
            currentState
                .feedSectionState
                .items
                ?.indexOfFirst { feedItem ->
                    when (feedItem) {
                        is SearchResultFeedItem.ListingFeedItem -> {
                            event.lastViewedListingId == feedItem.listingItem.id
                        }

                        is SearchResultFeedItem.GalleryListingsFeedItem -> {
                            // indexOfFirst stops at the first match. Because of that, the gallery
                            // index recorded here always belongs to the same gallery item whose
                            // feed index is returned.
                            val indexOfLastViewedListing =
                                feedItem.listings.indexOfFirst { listing ->
                                    event.lastViewedListingId == listing.id
                                }

                            (indexOfLastViewedListing != -1).also { if (it) indexOfClickedGallery = indexOfLastViewedListing }
                        }

                        else -> false
                    }
                }

        // Null items or an id that is not found leaves the scroll position unchanged.
        if (indexOfClickedListing == null ||
            indexOfClickedListing == -1
        ) {
            // Last viewed listing is not part of the feed, nothing to scroll to.
        } else {
            // The outer scroll is emitted first. The gallery scroll follows it only when the
            // listing was inside a gallery.
            onNewEffect(
                SearchResultsEffect.ScrollToPosition(
                    position = itemsPositionStartIndex + indexOfClickedListing,
                    smoothScroll = false,
                ),
            )
            // The gallery scroll position is the listing's index inside the gallery's own list.
            indexOfClickedGallery?.let { onNewEffect(SearchResultsEffect.ScrollToGalleryPosition(it)) }
        }
    }

    // invoke is called explicitly because the member function has the same name as the use-case
    // property. A failure is logged only.
    private suspend fun refreshSurvey() {
        refreshSurvey.invoke().onFailure {
            logger.error("Failed to refresh survey: $it")
        }
    }

    // isFavorite is the requested new status: true adds the listing, false removes it. Adding
    // takes the listing id, while removing takes its raw value.
    private suspend fun handleFavoriteClickedEvent(event: SearchResultsEvent.FavoriteClicked) {
        // The two branches call different use cases. Success and failure are handled in one place
        // below.
        val result = if (event.isFavorite) {
            addToFavorites(listingId = event.listing.id)
        } else {
            removeFromFavorites(id = event.listing.id.value)
        }

        result
            .onSuccess {
                searchResultsTracker.trackListingFavoriteStatusChanged(event.isFavorite, event.listing)
            }
            .onFailure { throwable ->
                val userWasLoggedOut = throwable is UnauthenticatedException
                // The login screen, carrying a post-auth favorite action, is launched only when
                // adding fails because the user is not authenticated. A failed removal only logs.
                if (event.isFavorite && userWasLoggedOut) {
                    onNewEffect(
                        SearchResultsEffect.LaunchAuthenticationScreen(
                            postAuthAction = PostAuthAction.FavoriteAction(listing = event.listing),
                        ),
                    )
                }

                // Every failure is logged, including ones that also launch the login screen.
                logger.error("Failed to set favorite status of listing ${event.listing} to ${event.isFavorite}", throwable)
            }
    }

    // The URL comes from the clicked survey feed item itself, not from the survey flow.
    private fun handleSurveyBannerClickedEvent(event: SearchResultsEvent.SurveyBannerClicked) {
        onNewEffect(
            SearchResultsEffect.LaunchURL(url = event.surveyFeedItem.url),
        )
        searchResultsTracker.trackSurveyOpened()
    }

    // The new listings reach the screen through the listings flow; only failures are handled here.
    private suspend fun handleMoreFeedItemsRequestedEvent() {
        loadMoreListings()
            .onFailure {
                if (it is NoInternet) {
                    onNewEffect(SearchResultsEffect.ShowNoInternet)
                } else {
                    onNewEffect(SearchResultsEffect.ShowError())
                }
            }
    }

    // Shows a loading state, refreshes the side data, drops all cached ads, then refreshes the
    // search. The loading flag is cleared once refreshSearch returns, whether it succeeded or
    // failed.
    private suspend fun handleRefreshSearchResultsEvent() {
        onNewState(
            state = currentState.copy(
                feedSectionState = currentState.feedSectionState.copy(isLoading = true),
            ),
        )
        // Suspends until favorites, survey and saved searches have all refreshed, so the search
        // refresh starts after them.
        loadData()
        // Ads are keyed by ad unit and occurrence index rather than by content. Without clearing,
        // old ads would be re-attached to the same slots of the new feed.
        cachedAdsFlow.value.values.forEach { it.destroy() }
        cachedAdsFlow.value = mutableMapOf()
        // On success, the new results arrive through the listings flow and rebuild the feed
        // section.
        refreshSearch()
            .onFailure {
                if (it is NoInternet) {
                    onNewEffect(SearchResultsEffect.ShowNoInternet)
                } else {
                    onNewEffect(SearchResultsEffect.ShowError())
                }
            }
        // Built from currentState at this moment, so it keeps any feed items the flows delivered
        // during the refresh.
        onNewState(
            state = currentState.copy(
                feedSectionState = currentState.feedSectionState.copy(isLoading = false),
            ),
        )
    }

    // Applies the chosen sort. It re-runs the current search by token when one exists, or else by
    // the current query, filter and category.
    private suspend fun handleSearchSortArgumentsChosenEvent(event: SearchResultsEvent.SortingChanged) {
        // The header shows the new sort at once, before the search finishes or fails.
        onNewState(
            state = currentState.copy(
                headerSectionState = currentState.headerSectionState.copy(
                    listingsSortType = event.listingsSortType,
                ),
            ),
        )

        // The token is read before the ads are destroyed; reading it does not depend on the cache.
        val searchToken = getCurrentSearchToken().firstOrNull()

        // Clears the ads for the same reason as a refresh: the slot keys would otherwise match ads
        // from the old result order.
        cachedAdsFlow.value.values.forEach { it.destroy() }
        cachedAdsFlow.value = mutableMapOf()

        // The sort arguments are rebuilt from the sort type's value, which is the same value the
        // header flow matches against the sort tag.
        val chosenSort = SearchSortArguments.fromTag(tag = event.listingsSortType.value)

        searchResultsTracker.trackSortChangedEvent(chosenSort)

        // The token path keeps the token's own query and filter and changes only the sort.
        if (searchToken != null) {
            submitSearch(searchToken.value, chosenSort)
                .onFailure {
                    if (it is NoInternet) {
                        onNewEffect(SearchResultsEffect.ShowNoInternet)
                    } else {
                        onNewEffect(SearchResultsEffect.ShowError())
                    }
                }
        } else {
            // Each missing value falls back as follows: the query to an empty one, and the filter
            // and category to null.
            val query = getCurrentQuery().firstOrNull() ?: Query(value = "")
            val filter = loadCurrentFilter().firstOrNull()
            val category = getSelectedCategory().firstOrNull()

            submitSearch(
                query = query.value,
                filter = filter,
                category = category,
                searchSortArguments = chosenSort,
            ).onFailure {
                if (it is NoInternet) {
                    onNewEffect(SearchResultsEffect.ShowNoInternet)
                } else {
                    onNewEffect(SearchResultsEffect.ShowError())
                }
            }
        }
    }

    private fun handleSearchSortArgumentsButtonClickedEvent() {
        onNewEffect(
            SearchResultsEffect.LaunchSortDialog(
                initialSelectedSortType = currentState.headerSectionState.listingsSortType,
            ),
        )
    }

    // Tracks page changes, then loads the ad at this position if it is an ad slot, then preloads
    // the ad five items ahead.
    private fun handleFeedItemDisplayedEvent(event: SearchResultsEvent.FeedItemDisplayed) {
        viewModelScope.launch {
            // Position 0 to 29 maps to page 1 and position 45 to page 2. A screen-open event is
            // tracked only when the page differs from the last one.
            val newVirtualAdPage = event.position.fetchItemPage()
            if (currentVirtualAdPage != newVirtualAdPage) {
                currentVirtualAdPage = newVirtualAdPage
                trackScreenOpened()
            }
        }

        // An out-of-range position or a null items list yields null instead of an error, so no ad
        // load is attempted.
        val feedItem = try {
            currentState.feedSectionState.items?.get(index = event.position)
        } catch (ignored: Exception) {
            null
        }

        // Only ad slots trigger loading; the other feed items need nothing here.
        if (feedItem is SearchResultFeedItem.AdFeedItem) {
            loadAdIfNecessary(feedItem)
        }

        // Runs for every displayed position, whether or not it is an ad.
        preloadMoreAdsIfNecessary(currentlyBoundPosition = event.position)
    }

    // Loads one ad slot unless it is already loading or already cached. The slot is identified by
    // its ad unit and its index among feed ads of the same kind. Each success replaces
    // cachedAdsFlow, and that replacement pushes the ad into the feed state.
    private fun loadAdIfNecessary(adFeedItem: SearchResultFeedItem.AdFeedItem) {
        val feedItems = currentState.feedSectionState.items ?: emptyList()

        // The index counts only ads of the same kind. For example, the third banner slot gets
        // index 2 even if native ads sit between the banners. withDisplayableAds computes the same
        // key, so lookups match.
        val indexOfThisAd = when (adFeedItem) {
            is SearchResultFeedItem.AdFeedItem.BannerAdFeedItem -> {
                feedItems.filterIsInstance<SearchResultFeedItem.AdFeedItem.BannerAdFeedItem>().indexOf(adFeedItem)
            }

            is SearchResultFeedItem.AdFeedItem.NativeAdFeedItem -> {
                feedItems.filterIsInstance<SearchResultFeedItem.AdFeedItem.NativeAdFeedItem>().indexOf(adFeedItem)
            }

            is SearchResultFeedItem.AdFeedItem.SearchAdFeedItem -> {
                feedItems.filterIsInstance<SearchResultFeedItem.AdFeedItem.SearchAdFeedItem>().indexOf(adFeedItem)
            }
        }

        // Two slots share a key only if they have the same ad unit and the same occurrence index
        // within their kind.
        val identifier = CacheIdentifier(
            placementId = adFeedItem.placement.adUnitId,
            indexOfOccurrenceInFeed = indexOfThisAd,
        )

        // The two checks keep a slot from loading twice: once while a request is in flight, and
        // once after it has succeeded.
        if (loadingCacheIdentifiers.contains(identifier)) {
            logger.debug("Ad is already loading for feed item $adFeedItem with $identifier, not loading it again.")
            return
        } else {
            val alreadyCachedAd = cachedAdsFlow.value[identifier]
            if (alreadyCachedAd != null) {
                logger.debug("Ad is already loaded for feed item $adFeedItem with $identifier, not loading it again.")
                return
            }
        }

        // Marked as loading before the loader is called, so a preload and a display of the same
        // slot start only one request.
        loadingCacheIdentifiers.add(identifier)

        logger.debug("Loading ad for feed item: $adFeedItem")

        // All three branches store the ad in a new map and then clear the loading mark. On failure
        // they only clear the mark and log, so a later display retries.
        when (adFeedItem) {
            is SearchResultFeedItem.AdFeedItem.BannerAdFeedItem ->
                bannerAdLoader(
                    placement = adFeedItem.placement,
                    onLoaded = { bannerAd ->
                        logger.debug("Successfully loaded ad for feed item: $adFeedItem")
                        cachedAdsFlow.value = cachedAdsFlow.value.toMutableMap().apply {
                            put(identifier, bannerAd)
                        }
                        loadingCacheIdentifiers.remove(identifier)
                    },
                    onFailed = { error ->
                        loadingCacheIdentifiers.remove(identifier)
                        logger.error("Failed to load placement with cache identifier $identifier: $error")
                    },
                )

            is SearchResultFeedItem.AdFeedItem.SearchAdFeedItem -> {
                // This is the index over all feed items, so a slot not found gives -1.
                val itemPosition = feedItems.indexOf(adFeedItem)
                // For a slot at index 35 the page is 2. A -1 index gives page 1, since -1 / 30
                // truncates to 0.
                val itemPage = itemPosition.fetchItemPage()
                searchAdLoader(
                    placement = adFeedItem.placement,
                    itemPage = itemPage,
                    onLoaded = { searchAd ->
                        logger.debug("Successfully loaded ad for feed item: $adFeedItem")
                        cachedAdsFlow.value = cachedAdsFlow.value.toMutableMap().apply {
                            put(identifier, searchAd)
                        }
                        loadingCacheIdentifiers.remove(identifier)
                    },
                    onFailed = { error ->
                        loadingCacheIdentifiers.remove(identifier)
                        logger.error("Failed to load placement with cache identifier $identifier: $error")
                    },
                )
            }

            is SearchResultFeedItem.AdFeedItem.NativeAdFeedItem -> {
                // The counter is called once per load request it starts. Cached or in-flight slots
                // return earlier and do not reach it.
                nativeAdSpaceCounter.invoke(nativePlacement = adFeedItem.placement)
                nativeAdLoader(
                    placement = adFeedItem.placement,
                    nativeAdContentLayoutId = nativeAdContentLayoutId,
                    onSuccessfulLoad = { nativeAd ->
                        logger.debug("Successfully loaded ad for feed item: $adFeedItem")
                        cachedAdsFlow.value = cachedAdsFlow.value.toMutableMap().apply {
                            put(identifier, nativeAd)
                        }
                        loadingCacheIdentifiers.remove(identifier)
                    },
                    onFailedLoad = { error ->
                        loadingCacheIdentifiers.remove(identifier)
                        logger.error("Failed to load placement with cache identifier $identifier: $error")
                    },
                )
            }
        }
    }

    // Looks five positions past the bound one. For example, binding position 10 checks position 15
    // and loads it only if it is an ad slot.
    private fun preloadMoreAdsIfNecessary(currentlyBoundPosition: Int) {
        val feedItems = currentState.feedSectionState.items ?: emptyList()
        // The offset can point beyond the list; the lookup below then gives null.
        val preloadAtPosition = currentlyBoundPosition + 5

        // Index errors are caught and turned into null, so preloading near the end of the feed
        // does nothing.
        val feedItem = try {
            feedItems[preloadAtPosition]
        } catch (ignored: Exception) {
            null
        }

        if (feedItem is SearchResultFeedItem.AdFeedItem) {
            logger.debug("Preloading ad on position $preloadAtPosition")


            loadAdIfNecessary(feedItem)
        }
    }

    // Clears the text query but keeps the current filter and category. Before searching again, it
    // scrolls to the top and drops the ads.
    private suspend fun handleSearchQueryClickedEvent() {
        onNewEffect(SearchResultsEffect.ScrollToPosition(position = 0, smoothScroll = false))

        // The header shows the empty query at once, before the new search returns.
        onNewState(
            state = currentState.copy(
                headerSectionState = currentState.headerSectionState.copy(
                    query = Query(value = ""),
                ),
            ),
        )

        cachedAdsFlow.value.values.forEach { it.destroy() }
        cachedAdsFlow.value = mutableMapOf()

        // Filter, category and sort are each read as a single snapshot from their flows.
        val newFilter = loadCurrentFilter().firstOrNull()
        val newCategory = getSelectedCategory().firstOrNull()
        val currentSearchSortArguments = getCurrentSearchSortArguments().firstOrNull()
            ?: SearchSortArguments.DEFAULT_SORT_ARGUMENTS

        // The search runs with an empty query, so the results depend only on the filter, category
        // and sort.
        submitSearch(
            query = "",
            filter = newFilter,
            category = newCategory,
            searchSortArguments = currentSearchSortArguments,
        )
            .onFailure {
                if (it is NoInternet) {
                    onNewEffect(SearchResultsEffect.ShowNoInternet)
                } else {
                    onNewEffect(SearchResultsEffect.ShowError())
                }
            }
    }

    // Passes the current query, or an empty one if none is available, so the suggestions screen
    // can start from it.
    private suspend fun handleSearchBoxClickedEvent() {
        val currentQuery = getCurrentQuery().firstOrNull() ?: Query(value = "")

        onNewEffect(
            SearchResultsEffect.LaunchSearchSuggestionsScreen(
                currentQuery = currentQuery,
            ),
        )
    }

    // Starts a new search from a chosen suggestion. It scrolls to the top, shows the new query,
    // drops the ads and tracks the change before submitting.
    private suspend fun handleSearchSuggestionChosenEvent(event: SearchResultsEvent.SearchSuggestionChosen) {
        onNewEffect(SearchResultsEffect.ScrollToPosition(position = 0, smoothScroll = false))

        onNewState(
            state = currentState.copy(
                headerSectionState = currentState.headerSectionState.copy(
                    query = event.query,
                ),
            ),
        )

        // The ads are cleared before the search so the ads of the previous results are not shown
        // in the new feed.
        cachedAdsFlow.value.values.forEach { it.destroy() }
        cachedAdsFlow.value = mutableMapOf()

        val currentSearchSortArguments = getCurrentSearchSortArguments().firstOrNull()
            ?: SearchSortArguments.DEFAULT_SORT_ARGUMENTS

        searchResultsTracker.trackSearchResultsFiltered(
            currentState.headerSectionState.query.value,
            event.query.value,
            event.categoryName.orEmpty(),
        )

        // A suggestion with a token is searched by that token and the current sort alone.
        if (event.searchToken != null) {
            submitSearch(
                searchToken = event.searchToken.value,
                searchSortArguments = currentSearchSortArguments,
            )
                .onFailure {
                    if (it is NoInternet) {
                        onNewEffect(SearchResultsEffect.ShowNoInternet)
                    } else {
                        onNewEffect(SearchResultsEffect.ShowError())
                    }
                }
        } else {
            // Without a token, only the suggestion's query is kept; the filter and category are
            // both dropped.
            submitSearch(
                query = event.query.value,
                filter = null, // We reset filter
                category = null,
                searchSortArguments = currentSearchSortArguments,
            ).onFailure {
                if (it is NoInternet) {
                    onNewEffect(SearchResultsEffect.ShowNoInternet)
                } else {
                    onNewEffect(SearchResultsEffect.ShowError())
                }
            }
        }
    }

    // The filters screen delivers a token, and the search always uses that token with the current
    // sort.
    private suspend fun handleFilterAppliedEvent(event: SearchResultsEvent.FilterApplied) {
        onNewEffect(SearchResultsEffect.ScrollToPosition(position = 0, smoothScroll = false))

        cachedAdsFlow.value.values.forEach { it.destroy() }
        cachedAdsFlow.value = mutableMapOf()

        val currentSearchSortArguments = getCurrentSearchSortArguments().firstOrNull()
            ?: SearchSortArguments.DEFAULT_SORT_ARGUMENTS

        // After the filter change is applied, the results arrive through the listings flow.
        submitSearch(
            searchToken = event.searchToken.value,
            searchSortArguments = currentSearchSortArguments,
        )
            .onFailure {
                if (it is NoInternet) {
                    onNewEffect(SearchResultsEffect.ShowNoInternet)
                } else {
                    onNewEffect(SearchResultsEffect.ShowError())
                }
            }
    }

    // Creates a saved search from the current token. The button shows LOADING during the request
    // and SHRUNK once the request has returned, whatever the outcome.
    private suspend fun handleCreateSavedSearchButtonClickedEvent() {
        val searchToken = getCurrentSearchToken().firstOrNull()
        // Set before the token check.
        onNewState(
            state = currentState.copy(
                createSavedSearchButtonState = CreateSavedSearchButtonState.LOADING,
            ),
        )
        if (searchToken == null) {
            onNewEffect(SearchResultsEffect.ShowError())
            return
        }

        // also runs before onSuccess and onFailure, so the button shrinks before any confirmation
        // or error effect is emitted.
        createSavedSearch(searchToken.value)
            .also {
                onNewState(
                    state = currentState.copy(
                        createSavedSearchButtonState = CreateSavedSearchButtonState.SHRUNK,
                    ),
                )
            }
            .onSuccess {
                // The confirmation is emitted on any success. Tracking happens only when the
                // result value is not null.
                onNewEffect(SearchResultsEffect.ShowSavedSearchCreatedConfirmation)
                it?.let {
                    searchResultsTracker.trackSavedSearchAdded(it)
                }
            }.onFailure { exception ->
                when (exception) {
                    is UnauthenticatedException -> onNewEffect(SearchResultsEffect.LaunchAuthenticationScreen(PostAuthAction.CreateSavedSearchAction))
                    is NoInternet -> onNewEffect(SearchResultsEffect.ShowNoInternet)
                    else -> onNewEffect(SearchResultsEffect.ShowError(exception?.message))
                }
            }
    }

    // Keeps the current query and sort but searches with no filter and no category.
    private suspend fun handleClearFiltersClickedEvent() {
        val currentSearchSortArguments = getCurrentSearchSortArguments().firstOrNull()
            ?: SearchSortArguments.DEFAULT_SORT_ARGUMENTS
        val query = getCurrentQuery().firstOrNull() ?: Query(value = "")

        // The arguments are positional: the query, then a null filter, a null category, and the
        // sort arguments.
        submitSearch(query.value, null, null, currentSearchSortArguments)
            .onFailure {
                if (it is NoInternet) {
                    onNewEffect(SearchResultsEffect.ShowNoInternet)
                } else {
                    onNewEffect(SearchResultsEffect.ShowError())
                }
            }
    }

    // Pages hold 30 feed items each and are counted from 1.
    private fun Int.fetchItemPage(): Int {
        // Integer division: index 29 gives 29 / 30 + 1 = 1, and index 30 gives 2.
        val itemIndex = this
        return ((itemIndex / 30) + 1)
    }
}

/**
 * All gallery items are merged into one gallery feed item placed first, and the listings follow in
 * their original order. For example, [L1, G1, L2, G2] becomes [Gallery(G1, G2), L1, L2].
 */
internal fun List<CatalogItem>.toFeedItems(): List<SearchResultFeedItem> {
    // Splitting by type drops the original interleaving between gallery items and listings.
    val listings = filterIsInstance<CatalogItem.ListingItem>()
    val gallery = filterIsInstance<CatalogItem.GalleryItem>()
    val items = mutableListOf<SearchResultFeedItem>()
    // A list with no gallery items gets no gallery feed item, and an empty input gives an empty
    // list.
    if (gallery.isNotEmpty()) {
        items.add(SearchResultFeedItem.GalleryListingsFeedItem(gallery))
    }
    if (listings.isNotEmpty()) {
        items.addAll(listings.map { SearchResultFeedItem.ListingFeedItem(it) })
    }
    return items
}

/**
 * Fills each empty ad slot with the cached ad whose key matches its ad unit and its index among
 * slots of the same kind. Slots that already hold an ad are kept as they are. A missing key leaves
 * the slot empty, and a null items list stays null.
 */
internal fun FeedSectionState.withDisplayableAds(cachedAds: Map<CacheIdentifier, DisplayableAd?>): FeedSectionState {
    // These per-kind lists give the same occurrence index that loadAdIfNecessary used when it
    // built the cache key.
    val banners = items?.filterIsInstance<BannerAdFeedItem>() ?: emptyList()
    val natives = items?.filterIsInstance<NativeAdFeedItem>() ?: emptyList()
    val searches = items?.filterIsInstance<SearchAdFeedItem>() ?: emptyList()

    // Ads without content are filled from the cache, keyed by ad unit and position among ads of the same kind
    val adaptedItems = items?.map { item ->
        if (item is AdFeedItem && item.displayableAd == null) {
            // Each branch copies the slot with the looked-up ad, or with null if that key is not
            // in the cache yet.
            when (item) {
                is BannerAdFeedItem -> {
                    val key = CacheIdentifier(item.placement.adUnitId, banners.indexOf(item))
                    item.copy(displayableAd = cachedAds[key])
                }
                is NativeAdFeedItem -> {
                    val key = CacheIdentifier(item.placement.adUnitId, natives.indexOf(item))
                    item.copy(displayableAd = cachedAds[key])
                }
                is SearchAdFeedItem -> {
                    val key = CacheIdentifier(item.placement.adUnitId, searches.indexOf(item))
                    item.copy(displayableAd = cachedAds[key])
                }
            }
        } else item
    }

    // Only the items change; the counts, loading flag and banner height are copied as they are.
    return this.copy(items = adaptedItems)
}

/**
 * Inserts the survey banner as the sixth item, but only into feeds with more than six items. For
 * example, 10 items become 11 with the banner at index 5, while a feed of 6 is returned unchanged.
 */
internal fun List<SearchResultFeedItem>.withSurveyBanner(survey: Survey): List<SearchResultFeedItem> {
    // Short feeds get no banner, and the same list instance is returned.
    if (this.size <= 6) return this

    val mutableList = this.toMutableList()
    // Index 5 places the banner after the first five items, counting ad slots and the gallery item
    // among them.
    val index = 5

    mutableList.add(index, SearchResultFeedItem.SurveyFeedItem(survey.url))
    return mutableList
}
