/*
 * Keeps one shared, mutable list of catalog rows and publishes it through LiveData so the screen
 * can show search results with ads, a sorting header and an optional survey banner mixed in.
 * Listing events from the repository flow through the init pipeline: mapUpdateEvent applies each
 * event to itemsList and runs insertAds, the search is reported to the gravity repository, and
 * notifyListingsUpdate then pushes the list out. search() sets currentSearch, starts a repository
 * search and refills the ad pools through fetchAdPlacements. View events passed to initViewEvents
 * drive paging, refresh, favorites, selection and tracking, and every subscription is held in the
 * base class disposables.
 */
package ch.tutti.catalog.listings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import ch.tutti.R
import ch.tutti.catalog.analytics.CatalogTracker
import ch.tutti.catalog.domain.HandleItemFavoriteEvents
import ch.tutti.catalog.event.CatalogViewEvent
import ch.tutti.catalog.listings.domain.FetchEmptyListingAdPlacements
import ch.tutti.catalog.listings.domain.FetchListingsAdPlacements
import ch.tutti.catalog.listings.domain.GetHasAdvertisements
import ch.tutti.catalog.listings.event.CatalogEvent
import ch.tutti.catalog.listings.event.CatalogEventMapper
import ch.tutti.catalog.listings.event.CatalogItemsCreated
import ch.tutti.catalog.listings.event.CatalogItemsUpdated
import ch.tutti.catalog.listings.event.CatalogSingleItemRemoved
import ch.tutti.catalog.listings.event.CatalogSingleItemUpdated
import ch.tutti.catalog.listings.event.CatalogViewModelEvent
import ch.tutti.catalog.listings.event.EmptyListings
import ch.tutti.catalog.listings.event.OpenListingDetailsViewModelEvent
import ch.tutti.catalog.listings.event.OpenSurveyViewModelEvent
import ch.tutti.catalog.listings.event.SearchInvalidated
import ch.tutti.catalog.listings.model.AdBannerItem
import ch.tutti.catalog.listings.model.AfsBannerItem
import ch.tutti.catalog.listings.model.CatalogGalleryItem
import ch.tutti.catalog.listings.model.CatalogListItem
import ch.tutti.catalog.listings.model.GalleryListingItem
import ch.tutti.catalog.listings.model.Listing
import ch.tutti.catalog.listings.model.ListingItem
import ch.tutti.catalog.listings.model.NativeAdItem
import ch.tutti.catalog.listings.model.ScreenConfig
import ch.tutti.catalog.listings.model.SortItemType
import ch.tutti.catalog.listings.model.SortingHeaderItem
import ch.tutti.catalog.listings.model.SurveyBannerItem
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.RefreshEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.view.events.adapter.OnLoadMore
import ch.tutti.core.viewmodel.events.HideLoadingIndicator
import ch.tutti.core.viewmodel.events.ShowLoadingIndicator
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.domain.search.SyncSavedSearchesUpdatesCount
import ch.tutti.data.error.FavoriteItemException
import ch.tutti.data.error.UnauthenticatedException
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.model.banner.DfpPlacement
import ch.tutti.data.model.config.BannerType
import ch.tutti.data.model.config.BannersConfig
import ch.tutti.data.model.search.DistinctSearch
import ch.tutti.data.model.search.ParametersSearch
import ch.tutti.data.model.search.Search
import ch.tutti.data.repository.catalog.listings.ListingsRepository
import ch.tutti.data.repository.catalog.listings.event.ListingsEvent
import ch.tutti.data.repository.gravity.GravityRepository
import ch.tutti.data.repository.search.SearchRepository
import ch.tutti.data.repository.survey.SurveyRepository
import ch.tutti.segment.models.SourceView
import ch.tutti.ui.viewmodel.BaseViewModel

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

/**
 * All state is read and written from the ui scheduler callbacks, except the ad pools, which
 * fetchAdPlacements fills on the io scheduler. getHasAdvertisements is only used once, in init, so
 * it is not kept as a field.
 */
internal class ListingsViewModel(
    private val listingsRepository: ListingsRepository,
    private val searchRepository: SearchRepository,
    private val syncUpdatesCount: SyncSavedSearchesUpdatesCount,
    private val fetchListingsAdPlacements: FetchListingsAdPlacements,
    private val fetchEmptyListingAdPlacements: FetchEmptyListingAdPlacements,
    getHasAdvertisements: GetHasAdvertisements,
    private val screenConfig: ScreenConfig,
    private val mapCatalogEvent: CatalogEventMapper,
    private val handleItemFavoriteEvents: HandleItemFavoriteEvents,
    private val gravityRepository: GravityRepository,
    private val surveyRepository: SurveyRepository,
    private val catalogTracker: CatalogTracker,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    companion object {
        /**
         * Added with the value "1" to the parameters of every search passed explicitly to
         * search().
         */
        private const val EXTRA_TAG = "is_ss"
        /**
         * Size of a virtual page for item-view tracking; it does not limit how many items the
         * repository loads.
         */
        private const val ITEMS_PER_PAGE = 30
    }

    /**
     * Set only when the survey info says it should be displayed; insertAds places it at index 5.
     */
    private var surveyBannerItem: SurveyBannerItem? = null
    private var totalListingsCount = 0
    private val logger = createLogger()
    /**
     * The single list that every listings event, ad insertion and header update mutates, and the
     * list that is published to the view.
     */
    private val itemsList = ArrayList<CatalogListItem>()

    // Ads
    private val nativeAds = arrayListOf<NativeAdItem>()
    private val bannerAds = arrayListOf<AdBannerItem>()
    private val afsAds = arrayListOf<AfsBannerItem>()
    /**
     * Zero-result ads are kept apart from the normal ad pools; they are appended directly to
     * itemsList when an empty result arrives.
     */
    private val emptyListingsAds = arrayListOf<AfsBannerItem>()
    private val mutableListings: MutableLiveData<CatalogViewModelEvent> = MutableLiveData()
    private val mutableEvents = MutableLiveData<ViewModelEvent>()
    val listings: LiveData<CatalogViewModelEvent>
        get() = mutableListings
    val events: LiveData<ViewModelEvent>
        get() = mutableEvents

    private var currentSearch: Search = ParametersSearch(emptyMap())
    /**
     * Starts with a default config, so insertAds may find no entries until fetchAdPlacements
     * stores the remote one.
     */
    private var adsConfig: BannersConfig = BannersConfig()
    /**
     * Updated as a side effect of the combineLatest in init, and checked before every insertAds
     * call.
     */
    private var areAdsEnabled = true
    /**
     * -1 means no page has been tracked yet, so the next displayed item is always tracked.
     */
    private var currentVirtualAdPage = -1

    /**
     * Main pipeline: combines listing events with the advertisement flag, applies each event to
     * itemsList, reports the search, and publishes the list on the ui scheduler.
     */
    init {
        disposables += Flowable
            .combineLatest(
                listingsRepository.getListings(),
                getHasAdvertisements().toFlowable(BackpressureStrategy.LATEST),
                BiFunction { listing: ListingsEvent, hasAdvertisements: Boolean ->
                    areAdsEnabled = hasAdvertisements
                    // The combiner only stores the flag; a new flag value also re-emits the latest
                    // listings event, which goes through mapUpdateEvent again.
                    listing
                }
            )
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .doOnSubscribe { mutableEvents.value = ShowLoadingIndicator }
            .map { listingsEvent -> Pair(listingsEvent.query, mapUpdateEvent(listingsEvent)) }
            .flatMap { (query, event) ->
                gravityRepository.reportSearchAd(query, event.totalListingsCount)
                    .onErrorComplete()
                    .andThen(Flowable.just(Pair(query, event)))
            }
            .observeOn(schedulers.ui)
            .flatMap { (query, event) ->
                when (event) {
                    is EmptyListings -> {
                        // An empty result makes the stream emit zero-result ads instead of the
                        // event, and the final subscriber publishes the list after each ad.
                        fetchEmptyListingsAdPlacements(query)
                            .toFlowable(BackpressureStrategy.LATEST)
                            .doOnSubscribe {
                                // These run when the ad request starts, so the empty state is
                                // published at once, before any zero-result ad arrives.
                                mutableEvents.value = HideLoadingIndicator
                                mutableViewEffects.value = SearchInvalidated
                                resetCurrentVirtualAdPage()
                                // Tracking restarts for the next result set.
                                notifyListingsUpdate()
                            }
                            .doOnError {
                                logger.error("Error caught fetching zero result ads", it)
                                // Publishes whatever is in itemsList, and the error then becomes
                                // an empty stream, so one failed ad request does not end the main
                                // listings subscription.
                                notifyListingsUpdate()
                            }
                            .onErrorResumeNext(Flowable.empty<AfsBannerItem>())
                    }

                    else -> {
                        // Every non-empty event passes through unchanged; doOnEach hides the
                        // loading indicator on its item and again on completion.
                        Flowable.just(event)
                            .doOnNext {
                                // Only a freshly created result set invalidates the search on
                                // screen; appended pages and single-item changes keep the current
                                // view and tracking page.
                                if (event is CatalogItemsCreated) {
                                    mutableViewEffects.value = SearchInvalidated
                                    resetCurrentVirtualAdPage()
                                }
                            }
                            .doOnEach { mutableEvents.value = HideLoadingIndicator }
                    }
                }
            }
            .observeOn(schedulers.ui)
            .subscribe(
                {
                    // Called once per emitted event or zero-result ad; itemsList has already been
                    // changed by mapUpdateEvent or fetchEmptyListingsAdPlacements.
                    notifyListingsUpdate()
                },
                {
                    // An error here ends the listings subscription, so no later repository events
                    // are shown.
                    logger.error("Error caught when trying to fetch listings", it)
                }
            )

        // One-shot request; the survey banner only appears once insertAds runs after it has been
        // set.
        disposables += handleSurveyStatus()
    }

    override fun onCleared() {
        super.onCleared()
        // Also empties the ad pools, beyond the base class cleanup.
        clearAds()
    }

    private fun resetCurrentVirtualAdPage() {
        currentVirtualAdPage = -1
    }

    /**
     * Tracks a list view once per virtual page change. For example, positions 0 to 29 are page 1,
     * so scrolling through them tracks once, and position 30 tracks page 2. Scrolling back to page
     * 1 tracks page 1 again, because only the last page is remembered.
     */
    fun onListingItemDisplayed(position: Int) {
        val virtualPage = getItemPage(position)
        if (currentVirtualAdPage == virtualPage) return
        currentVirtualAdPage = virtualPage
        catalogTracker.trackItemListView(currentSearch, virtualPage, totalListingsCount)
    }

    /**
     * Returns the virtual page for a given item position, counting
     * [ITEMS_PER_PAGE] items per page.
     */
    private fun getItemPage(position: Int): Int {
        // pages start at 1
        return position / ITEMS_PER_PAGE + 1
    }

    /**
     * Builds currentSearch in up to three steps, starts the repository search and then fetches new
     * ad placements for it. A null search falls back to the repository's latest search, which does
     * not get EXTRA_TAG.
     */
    fun search(search: Search?, newSearch: Boolean, sort: SortItemType?) {
        currentSearch = when {
            // Copies the parameters into a new mutable map so the caller's search is not changed,
            // and adds EXTRA_TAG.
            search != null -> ParametersSearch(search.parameters.toMutableMap().apply {
                this[EXTRA_TAG] = "1"
            })
            else -> searchRepository.latestSearch
        }
        // Wrapping happens after the parameters are chosen and before sorting, so a sorted new
        // search is the DistinctSearch with the sort applied.
        if (newSearch) {
            currentSearch = DistinctSearch(currentSearch)
        }

        if (sort != null) {
            currentSearch = currentSearch.sortedBy(sort)
        }

        // The saved-searches count is synced only after the search completes; on error the message
        // is shown, the loading indicator is still hidden by doAfterTerminate, and the sync is
        // skipped.
        disposables +=
            listingsRepository.search(currentSearch)
                .observeOn(schedulers.ui)
                .doOnSubscribe {
                    mutableEvents.value = ShowLoadingIndicator
                }
                .doOnError {
                    mutableEvents.value = StateBarErrorMessage(R.string.error_retry)
                }
                .doAfterTerminate {
                    mutableEvents.value = HideLoadingIndicator
                }
                .andThen(syncUpdatesCount())
                .subscribe(
                    {
                        logger.debug("Search triggered!")
                    },
                    {
                        logger.error("Error performing the search for: $currentSearch", it)
                    }
                )
        // Only the ad pools are emptied here; ads already placed in itemsList stay until a new
        // event rebuilds or clears the list.
        clearAds()
        // A search without parameters asks for placements with a null search.
        disposables += fetchAdPlacements(currentSearch.takeIf { it.parameters.isNotEmpty() })
    }

    /**
     * Each call adds another five subscriptions on the given stream, so calling it twice would
     * handle every view event twice.
     */
    fun initViewEvents(viewEvents: Observable<ViewEvent>) {
        disposables.addAll(
            loadMoreListings(viewEvents),
            handleFavoriteEvents(viewEvents),
            handleRefreshEvent(viewEvents),
            handleListingSelectedEvent(viewEvents),
            handleOpenSurveyEvent(viewEvents)
        )
    }

    /**
     * Only a survey marked for display sets surveyBannerItem; otherwise the Maybe completes
     * without changing anything.
     */
    private fun handleSurveyStatus(): Disposable {
        return surveyRepository.getSurveyInfo()
            .observeOn(schedulers.ui)
            .filter { it.shouldDisplay }
            .doOnSuccess { surveyBannerItem = SurveyBannerItem(it.url) }
            .subscribe(
                {},
                { logger.error("Error caught when trying to fetch survey status", it) }
            )
    }

    /**
     * throttleFirst lets through only the first selected listing in each one-second window, so
     * double taps open the details only once. Tracking runs before the navigation event is posted.
     */
    private fun handleListingSelectedEvent(observable: Observable<ViewEvent>): Disposable {
        return observable
            .ofType(ItemSelectedEvent::class.java)
            .filter { it.item is Listing }
            .map { it.item as Listing }
            .throttleFirst(1, TimeUnit.SECONDS, schedulers.io)
            .doOnNext {
                // Gallery items are tracked by their position inside the gallery; all other
                // listings by their position among listing rows.
                when (it) {
                    is GalleryListingItem -> {
                        trackGalleryItemClicked(it.id)
                    }
                    else -> {
                        trackItemDetailsOpened(it.id)
                    }
                }
            }
            .subscribe(
                {
                    mutableEvents.value = OpenListingDetailsViewModelEvent(it.id)
                },
                { logger.error("Error selecting listing item", it) }
            )
    }

    /**
     * Same one-second throttle as listing selection, applied to the survey banner, which opens its
     * url.
     */
    private fun handleOpenSurveyEvent(observable: Observable<ViewEvent>): Disposable {
        return observable
            .ofType(ItemSelectedEvent::class.java)
            .filter { it.item is SurveyBannerItem }
            .map { it.item as SurveyBannerItem }
            .throttleFirst(1, TimeUnit.SECONDS, schedulers.io)
            .subscribe(
                {
                    mutableEvents.value = OpenSurveyViewModelEvent(it.url)
                },
                { logger.error("Error selecting listing item", it) }
            )
    }

    /**
     * Each favorite event runs on its own; a failure shows a message and is turned into
     * completion, so the outer subscription stays alive for later events. Tracking runs only on
     * success.
     */
    private fun handleFavoriteEvents(observable: Observable<ViewEvent>): Disposable {
        return observable
            .ofType(CatalogViewEvent::class.java)
            .flatMapCompletable { event ->
                handleItemFavoriteEvents(event)
                    .doOnComplete { trackFavoriteItemEvent(event) }
                    .doOnError(::handleItemFavoriteError)
                    .onErrorComplete()
            }
            .subscribe()
    }

    /**
     * Fire-and-forget: the tracking Completable is kept in disposables and its result is ignored.
     */
    private fun trackFavoriteItemEvent(event: CatalogViewEvent) {
        disposables +=
            catalogTracker.trackFavoriteItemEvent(event, SourceView.LISTING)
                .subscribe()
    }

    /**
     * Positions are 1-based among ListingItem rows only, skipping headers, galleries and ads. For
     * example, in [gallery, header, A, ad, B], B is position 2. An id that is not found gives 0,
     * because indexOfFirst returns -1.
     */
    private fun trackItemDetailsOpened(itemId: ItemId) {
        // Position is counted among listing items only
        val itemPosition = itemsList.filterIsInstance<ListingItem>()
            .indexOfFirst { item -> item.id == itemId } + 1 // +1 as position start at 1
        disposables +=
            catalogTracker.trackItemDetailsOpen(itemId.value, itemPosition, currentSearch)
                .subscribe()
    }

    /**
     * Position is 1-based within the first gallery row's items. With no gallery row the list is
     * empty and the position is 0.
     */
    private fun trackGalleryItemClicked(itemId: ItemId) {
        val galleryItems = itemsList.filterIsInstance<CatalogGalleryItem>().firstOrNull()
            ?.items.orEmpty()
        val itemPosition = galleryItems.indexOfFirst { it.id == itemId } + 1 // +1 as position start at 1
        disposables +=
            catalogTracker.trackGalleryItemClicked(itemId.value, itemPosition, currentSearch)
                .subscribe()
    }

    /**
     * New pages reach the screen through the listings stream in init; load() swallows errors, so a
     * failed page does not end this subscription.
     */
    private fun loadMoreListings(observable: Observable<ViewEvent>): Disposable {
        return observable
            .ofType(OnLoadMore::class.java)
            .flatMapCompletable { load() }
            .subscribe()
    }

    private fun handleRefreshEvent(observable: Observable<ViewEvent>): Disposable {
        return observable
            .ofType(RefreshEvent::class.java)
            .flatMapCompletable { reloadListings() }
            .subscribe()
    }

    /**
     * onErrorComplete comes before doOnComplete, so the loading indicator is hidden after a failed
     * refresh as well as after a successful one.
     */
    private fun reloadListings(): Completable {
        return listingsRepository.reload()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .doOnError {
                logger.error("Error caught when trying to refresh listings", it)
                mutableEvents.value = StateBarErrorMessage(R.string.error_retry)
            }
            .onErrorComplete()
            .doOnComplete { mutableEvents.value = HideLoadingIndicator }
    }

    /**
     * Stores the remote banner config, then requests placements for the screen's ad sizes and
     * sorts each ad into its pool by type. sample(2 s, emitLast = true) runs at most one insertion
     * pass every two seconds while ads arrive, plus a final pass on completion. A failure,
     * including an unsupported ad type, is logged and turned into one last Unit, so the pass still
     * runs with the ads collected so far.
     */
    private fun fetchAdPlacements(search: Search?): Disposable {
        return remoteConfigRepository.getBannersConfig()
            .subscribeOn(schedulers.io)
            .doOnSuccess { config -> adsConfig = config }
            .flatMapObservable {
                // Converts the screen's sizes into the auction AdSize type that the placement
                // request takes.
                val supportedAdSizes = screenConfig.supportedAdSizes.map {
                    val adSize = it
                    ch.tutti.data.model.auction.AdSize(adSize.width, adSize.height)
                }
                fetchListingsAdPlacements(search, supportedAdSizes)
            }
            .doOnNext { ad ->
                when (ad.type) {
                    // These casts assume the placement's concrete class matches its type; a
                    // mismatch throws and ends ad loading through the error path.
                    DfpPlacement.Type.NATIVE -> nativeAds += ad as NativeAdItem
                    DfpPlacement.Type.RECTANGLE -> bannerAds += ad as AdBannerItem
                    DfpPlacement.Type.RECTANGLE1 -> bannerAds += ad as AdBannerItem
                    DfpPlacement.Type.RECTANGLE2 -> bannerAds += ad as AdBannerItem
                    DfpPlacement.Type.AFS_LI -> afsAds += ad as AfsBannerItem
                    else -> throw IllegalArgumentException("Unsupported ad banner type")
                }
            }
            .sample(2, TimeUnit.SECONDS, schedulers.io, true)
            .doOnError { logger.error("Error encountered while trying to fetch LI banner ads", it) }
            .map {}
            .onErrorReturn { Unit }
            .observeOn(schedulers.ui)
            .doOnNext {
                // Ads are fetched even when advertising is disabled, but are only placed in the
                // list when it is enabled.
                if (areAdsEnabled) {
                    insertAds()
                }
                // An empty list is not published here, so an ad result alone never produces an
                // empty-state update.
                if (itemsList.isNotEmpty()) {
                    notifyListingsUpdate()
                }
            }
            .subscribe(
                {},
                {}
            )
    }

    /**
     * Places the header right after the first gallery row, or at index 0 when there is none
     * (indexOfFirst gives -1, plus 1). An empty list gets no header.
     */
    private fun insertSortingHeader(totalListingCount: Int) {
        if (itemsList.isEmpty()) return

        val newSortingHeader = SortingHeaderItem(totalListingCount)
        val sortingHeaderIndex = itemsList.indexOfFirst { it is CatalogGalleryItem } + 1
        val currentSortingHeader = itemsList.getOrNull(sortingHeaderIndex) as? SortingHeaderItem
        // Replacing the existing header updates its count without adding a second header; a header
        // elsewhere in the list is not detected.
        if (currentSortingHeader != null) {
            // Sorting header already exists, update current position
            itemsList[sortingHeaderIndex] = newSortingHeader
        } else {
            // Insert Sorting order header
            itemsList.add(sortingHeaderIndex, newSortingHeader)
        }
    }

    /**
     * Applies the mapped event to itemsList, then refreshes the header, stores the total and
     * updates ads, in that order. Ads are inserted after the header, because their offsets are
     * measured from the header.
     */
    private fun mapUpdateEvent(event: ListingsEvent): CatalogEvent {
        val mappedEvent = mapCatalogEvent(event)
        when (mappedEvent) {
            is CatalogItemsCreated -> {
                itemsList.clear()
                itemsList += mappedEvent.items
            }
            is CatalogItemsUpdated -> {
                itemsList += mappedEvent.items
            }
            is CatalogSingleItemUpdated -> {
                val carouselIndex = itemsList.indexOfFirst { it is CatalogGalleryItem }
                if (carouselIndex >= 0) {
                    itemsList[carouselIndex] = (itemsList[carouselIndex] as CatalogGalleryItem)
                        .updateItem(mappedEvent.item)
                }
                itemsList.updateListingItem(mappedEvent.item)
            }
            is EmptyListings -> {
                itemsList.clear()
            }
            is CatalogSingleItemRemoved -> {
                itemsList -= mappedEvent.item
            }
        }
        // The count is passed directly, because totalListingsCount is only updated on the next
        // line.
        insertSortingHeader(totalListingCount = mappedEvent.totalListingsCount)
        totalListingsCount = mappedEvent.totalListingsCount
        // An empty result clears the ad pools; any other event places ads into the new or grown
        // list.
        when (mappedEvent) {
            is EmptyListings -> {
                clearAds()
            }
            else -> {
                if (areAdsEnabled) {
                    insertAds()
                }
            }
        }
        return mappedEvent
    }

    /**
     * Each zero-result ad is kept in its pool and appended to the end of itemsList as it arrives;
     * this runs before the init pipeline publishes the list.
     */
    private fun fetchEmptyListingsAdPlacements(query: String): Observable<AfsBannerItem> {
        return fetchEmptyListingAdPlacements(query)
            .doOnNext {
                emptyListingsAds += it
                itemsList += it
            }
            .doOnError { logger.error("Error encountered while trying to Zero Result ads", it) }
    }

    /**
     * Errors show a retry message and are then swallowed, so the OnLoadMore subscription keeps
     * handling later requests.
     */
    private fun load(): Completable {
        return listingsRepository.load()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .doOnError {
                logger.error("Error loading listing page", it)
                mutableEvents.value = StateBarErrorMessage(R.string.error_retry)
            }
            .onErrorComplete()
    }

    /**
     * Only empties the pools; itemsList is not touched.
     */
    private fun clearAds() {
        afsAds.clear()
        nativeAds.clear()
        bannerAds.clear()
        emptyListingsAds.clear()
    }

    private fun notifyListingsUpdate() {
        when {
            // Both branches pass itemsList itself, so later mutations affect the object observers
            // already received.
            isCatalogEmpty() -> mutableListings.value = EmptyListings(itemsList)
            else -> mutableListings.value =
                CatalogItemsUpdated(
                    items = itemsList,
                    totalListingsCount = totalListingsCount
                )
        }
    }

    /**
     * If there is no listing item, the list is considered "empty".
     */
    private fun isCatalogEmpty(): Boolean {
        // For example, a list holding only a sorting header and an AFS ad is published as
        // EmptyListings.
        return itemsList.none { item -> item is ListingItem }
    }

    /**
     * Maps the failure to a state-bar message: a favorite error carries its own user message, an
     * unauthenticated user gets the login prompt, and anything else gets the generic retry text.
     */
    private fun handleItemFavoriteError(throwable: Throwable) {
        mutableEvents.value =
            when (throwable) {
                is FavoriteItemException ->
                    StateBarErrorMessage(R.string.error_retry, throwable.userMessage)
                is UnauthenticatedException ->
                    StateBarErrorMessage(R.string.login_required_dialog_message)
                else ->
                    StateBarErrorMessage(R.string.error_retry)
            }
    }

    /**
     * Runs three passes (banner, native, AFS), each placing ads from its pool according to its
     * config entry, and inserts the survey banner between the native and AFS passes. A pass is
     * skipped when its config entry is missing, its offset is negative or its pool is empty. Each
     * pass measures its offset from the first sorting header, so it must run after
     * insertSortingHeader.
     */
    private fun insertAds() {

        val iabConfig = adsConfig.config.find { it.type == BannerType.BANNER }
        // A missing config counts as offset -1 and skips the banner pass.
        if ((iabConfig?.offset ?: -1) >= 0) {
            val firstHeaderIndex = itemsList.indexOfFirst { it is SortingHeaderItem }
            // The offset counts rows after the header. For example, a header at index 1 with
            // offset 3 gives index 5; with no header the raw offset is used.
            val offsetPosition =
                if (firstHeaderIndex >= 0) iabConfig!!.offset + 1 + firstHeaderIndex else iabConfig!!.offset
            val delta = iabConfig.delta
            if (bannerAds.isNotEmpty() and (offsetPosition >= 0)) {
                if (delta >= 1) {
                    var adPosition = 0
                    // Starting at the last banner already in the list lets a later pass, after a
                    // new page is appended, continue from there instead of inserting again from
                    // the offset.
                    val startInsertIndex = maxOf(
                        itemsList.indexOfLast { it is AdBannerItem },
                        offsetPosition
                    )
                    // The range end is fixed when the loop starts, while each insertion shifts
                    // later rows by one. So every ad is followed by delta - 1 content rows. For
                    // example, with offset 5, delta 10 and 40 rows, ads land at 5, 15, 25 and 35,
                    // with nine rows between each pair.
                    for (x in startInsertIndex until itemsList.size step delta) {
                        if (itemsList[x] !is AdBannerItem) {
                            itemsList.add(x, bannerAds[adPosition])
                        } else {
                            // An existing banner sets the rotation to continue after it in the
                            // pool. A banner at pool index 0 or not in the pool leaves the
                            // rotation as it is.
                            val bannerPosition = bannerAds.indexOf(itemsList[x])
                            if (bannerPosition > 0) {
                                adPosition = bannerPosition
                            }
                        }
                        // Cycles through the pool, so with two banners the inserted ads alternate
                        // between them.
                        adPosition++
                        adPosition %= bannerAds.size
                    }
                } else {
                    // With delta below 1 a single banner is placed at the offset, clamped to the
                    // end of the list, unless a banner already sits there.
                    val nowOffset = if (offsetPosition <= itemsList.size) {
                        offsetPosition
                    } else {
                        itemsList.size
                    }
                    // Only the slot itself is checked, so a single banner that moved to a
                    // different index would be inserted again.
                    if (itemsList.getOrNull(nowOffset) !is AdBannerItem) {
                        itemsList.add(nowOffset, bannerAds[0])
                    }
                }
            }
        }

        // Same placement as the banner pass, using the NATIVE config and the native pool; indices
        // are recomputed because the banner pass may have shifted rows.
        val nativeConfig = adsConfig.config.find { it.type == BannerType.NATIVE }
        if ((nativeConfig?.offset ?: -1) >= 0) {
            val firstHeaderIndex = itemsList.indexOfFirst { it is SortingHeaderItem }
            val offsetPosition =
                if (firstHeaderIndex >= 0) nativeConfig!!.offset + 1 + firstHeaderIndex else nativeConfig!!.offset
            val delta = nativeConfig.delta
            if (nativeAds.isNotEmpty() and (offsetPosition >= 0)) {
                if (delta >= 1) {
                    var adPosition = 0
                    val startInsertIndex = maxOf(
                        itemsList.indexOfLast { it is NativeAdItem },
                        offsetPosition
                    )
                    for (x in startInsertIndex until itemsList.size step delta) {
                        if (itemsList[x] !is NativeAdItem) {
                            itemsList.add(x, nativeAds[adPosition])
                        } else {
                            val bannerPosition = nativeAds.indexOf(itemsList[x])
                            if (bannerPosition > 0) {
                                adPosition = bannerPosition
                            }
                        }
                        adPosition++
                        adPosition %= nativeAds.size
                    }
                } else {
                    val nowOffset = if (offsetPosition <= itemsList.size) {
                        offsetPosition
                    } else {
                        itemsList.size
                    }
                    if (itemsList.getOrNull(nowOffset) !is NativeAdItem) {
                        itemsList.add(nowOffset, nativeAds[0])
                    }
                }
            }
        }

        // The survey banner goes at index 5 only when the list has more than five rows and the
        // banner is not already in it.
        surveyBannerItem?.let {
            if (itemsList.size > 5 && !itemsList.contains(it)) {
                itemsList.add(5, it)
            }
        }

        // AFS ads need a non-empty query parameter; a search without one gets no AFS ads.
        if (itemsList.isEmpty() || currentSearch.queryParameter.isEmpty()) return

        // Same placement as the banner pass, using the AFS config and pool, and run last, so its
        // offsets count rows after the banner, native and survey inserts.
        val afsConfig = adsConfig.config.find { it.type == BannerType.AFS }
        if ((afsConfig?.offset ?: -1) >= 0) {
            val firstHeaderIndex = itemsList.indexOfFirst { it is SortingHeaderItem }
            val offsetPosition =
                if (firstHeaderIndex >= 0) afsConfig!!.offset + 1 + firstHeaderIndex else afsConfig!!.offset
            val delta = afsConfig.delta

            if (afsAds.isNotEmpty() and (offsetPosition >= 0)) {
                if (delta >= 1) {
                    var adPosition = 0
                    val startInsertIndex = maxOf(
                        itemsList.indexOfLast { it is AfsBannerItem },
                        offsetPosition
                    )
                    for (x in startInsertIndex until itemsList.size step delta) {
                        if (itemsList[x] !is AfsBannerItem) {
                            itemsList.add(x, afsAds[adPosition])
                        } else {
                            val bannerPosition = afsAds.indexOf(itemsList[x])
                            if (bannerPosition > 0) {
                                adPosition = bannerPosition
                            }
                        }
                        adPosition++
                        adPosition %= afsAds.size
                    }
                } else {
                    val nowOffset = if (offsetPosition <= itemsList.size) {
                        offsetPosition
                    } else {
                        itemsList.size
                    }
                    if (itemsList.getOrNull(nowOffset) !is AfsBannerItem) {
                        itemsList.add(nowOffset, afsAds[0])
                    }
                }
            }
        }
    }
}
