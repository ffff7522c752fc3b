/*
 * HomeViewModel runs a home screen: it turns view events into state updates and one-off effects,
 * and keeps the screen state in step with several data streams. At construction it starts
 * collectors for featured categories, last-search params, last-search listings and two gallery
 * lists, and each emission is copied into the state. The refresh calls started by ScreenOpened or
 * pull-to-refresh only log failures and never write the state, so visible changes come only from
 * the collectors. Last-search params and listings are cached in fields because the titled section
 * needs both and they may arrive in either order. Taps become navigation effects plus tracking
 * calls, and a failed favorite add by an unauthenticated user becomes an authentication effect.
 */
package ch.tutti.home.ui

import androidx.lifecycle.viewModelScope
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.search.LastSearchParams
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.managers.NotificationManager
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.common_domain.usecases.favorites.AddToFavorites
import ch.tutti.common_domain.usecases.favorites.FetchFavoriteIds
import ch.tutti.common_domain.usecases.favorites.RemoveFromFavorites
import ch.tutti.common_domain.usecases.notification.GetRequestNotificationsPermissionStatus
import ch.tutti.common_domain.usecases.notification.MarkNotificationPermissionRequested
import ch.tutti.data.RefreshFilterConfig
import ch.tutti.data.domain.push.GetDeviceToken
import ch.tutti.data.domain.push.LoadSupportedTopics
import ch.tutti.data.domain.push.RegisterDeviceToken
import ch.tutti.home.domain.tracker.HomeTracker
import ch.tutti.home.domain.usecases.GetEmptySearchGalleryListings
import ch.tutti.home.domain.usecases.GetFeaturedCategories
import ch.tutti.home.domain.usecases.GetLastSearchGalleryListings
import ch.tutti.home.domain.usecases.GetLastSearchListings
import ch.tutti.home.domain.usecases.GetLastSearchParams
import ch.tutti.home.domain.usecases.RefreshEmptySearchResult
import ch.tutti.home.domain.usecases.RefreshFeaturedCategories
import ch.tutti.home.domain.usecases.RefreshLastSearchResult
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * The two preferred-size integers are passed unchanged to the refresh use cases: the category size
 * for featured categories, and the listing size for the last-search and empty-search results.
 */
class HomeViewModel(
    private val notificationManager: NotificationManager,
    private val getDeviceToken: GetDeviceToken,
    private val registerDeviceToken: RegisterDeviceToken,
    private val languageManager: LanguageManager,
    private val preferencesRepository: PreferencesRepository,
    private val loadSupportedTopics: LoadSupportedTopics,
    private val getFeaturedCategories: GetFeaturedCategories,
    private val refreshFeaturedCategories: RefreshFeaturedCategories,
    private val categoryImagePreferredSize: Int,
    private val listingImagePreferredSize: Int,
    private val refreshLastSearchResult: RefreshLastSearchResult,
    private val getLastSearchParams: GetLastSearchParams,
    private val getLastSearchListings: GetLastSearchListings,
    private val getLastSearchGalleryListings: GetLastSearchGalleryListings,
    private val addToFavorites: AddToFavorites,
    private val removeFromFavorites: RemoveFromFavorites,
    private val fetchFavoriteIds: FetchFavoriteIds,
    private val getEmptySearchGalleryListings: GetEmptySearchGalleryListings,
    private val refreshEmptySearchResult: RefreshEmptySearchResult,
    private val refreshFilterConfig: RefreshFilterConfig,
    private val getRequestNotificationsPermissionStatus: GetRequestNotificationsPermissionStatus,
    private val markNotificationPermissionRequested: MarkNotificationPermissionRequested,
    private val homeTracker: HomeTracker,
) : BaseViewModel2<HomeScreenState, HomeEvent, HomeEffect>(
    initialState = HomeScreenState(),
) {

    // Guards the one-time setup in handleScreenOpenedEvent, and is set only after that setup has
    // been launched.
    private var hasScreenOpenedEventBeenHandled = false
    // Holds the last params that produced a non-null section title, and stays null until then.
    // handleShowAllLastSearchListingsTappedEvent reads it.
    private var lastSearchParams: LastSearchParams? = null
    // Latest emission of the last-search listings stream, which may be null. It is kept so that a
    // later params emission can rebuild the section with it.
    private var lastSearchListings: List<CatalogItem.ListingItem>? = null

    // The collectors start at construction, before any event, so the state follows the streams
    // even before ScreenOpened.
    init {
        observeData()
    }

    // The when covers every HomeEvent subtype. Favorite toggles and pull-to-refresh suspend inside
    // this call, while other handlers start their own coroutines or only emit effects.
    override suspend fun handleViewEvent(event: HomeEvent) {
        when (event) {
            is HomeEvent.ScreenOpened -> handleScreenOpenedEvent()
            is HomeEvent.FeaturedCategoryTapped -> handleFeaturedCategoryTappedEvent(event)
            is HomeEvent.ShowAllCategoriesTapped -> onNewEffect(HomeEffect.LaunchAllCategoriesScreen)
            is HomeEvent.CategoryChosen -> handleCategoryChosenEvent(event)
            is HomeEvent.SearchBoxTapped -> handleSearchBoxTappedEvent()
            is HomeEvent.SearchSuggestionChosen -> handleSearchSuggestionChosenEvent(event)
            is HomeEvent.ListingTapped -> handleListingTappedEvent(event)
            is HomeEvent.FavoriteTapped -> handleFavoriteTappedEvent(event)
            is HomeEvent.ShowAllLastSearchListingsTapped -> handleShowAllLastSearchListingsTappedEvent()
            is HomeEvent.RefreshPulled -> handleRefreshPulledEvent()
            is HomeEvent.NotificationPermissionRequested -> handleNotificationPermissionRequestedEvent()
        }
    }

    // Tracking runs before the guard, so every opening is tracked even though channel setup, the
    // permission check, loading and push registration happen once per ViewModel.
    private fun handleScreenOpenedEvent() {
        homeTracker.trackScreenOpened()

        if (hasScreenOpenedEventBeenHandled) {
            logger.error("ScreenOpened event has already been handled once, not handling it again.")
            return
        }

        notificationManager.setupChannels()
        checkNotificationsPermission()

        // Loading and push registration run in separate coroutines, so a slow or missing device
        // token never delays the data refresh.
        viewModelScope.launch {
            loadData()
        }

        viewModelScope.launch {
            registerForPushNotifications()
        }

        hasScreenOpenedEventBeenHandled = true
    }

    // The effect is emitted only when the status use case returns false. Nothing here marks the
    // request, because that is left to the NotificationPermissionRequested event.
    private fun checkNotificationsPermission() = with(getRequestNotificationsPermissionStatus) {
        if (!invoke()) {
            onNewEffect(HomeEffect.RequestNotificationsPermission)
        }
    }

    // Each collect suspends for as long as its flow runs, so every collector needs its own
    // coroutine. Sequential collects in one coroutine would block on the first.
    private fun observeData() {
        viewModelScope.launch { observeFeaturedCategories() }
        viewModelScope.launch { observeLastSearchParams() }
        viewModelScope.launch { observeLastSearchListings() }
        viewModelScope.launch { observeLastSearchGalleryListings() }
        viewModelScope.launch { observeEmptySearchGalleryListings() }
    }

    // All five refreshes start concurrently as viewModelScope children, and joinAll returns when
    // all have finished. Each wrapper handles its own failure with onFailure, so one failed Result
    // does not stop the others. handleRefreshPulledEvent relies on this completion to clear
    // isRefreshing.
    private suspend fun loadData() = joinAll(
        viewModelScope.async { refreshFeaturedCategories() },
        viewModelScope.async { refreshLastSearchResult() },
        viewModelScope.async { refreshFavoriteIds() },
        viewModelScope.async { refreshEmptySearchResult() },
        viewModelScope.async { refreshFilterConfiguration() },
    )

    // Only the first token emission is used. A null token is logged and skipped, and a
    // registration failure is logged and not retried here.
    private suspend fun registerForPushNotifications() {
        val currentDeviceToken = getDeviceToken().firstOrNull()
        if (currentDeviceToken == null) {
            logger.error("Device token is null, skipping registration for push notifications.")
            return
        }
        if (!shouldRegisterDeviceToken(currentDeviceToken)) {
            return
        }
        registerDeviceToken(currentDeviceToken).onFailure {
            logger.error("Could not register device FCM token for push notifications", it)
        }
    }

    // Returns true when any of language, token or topics differs from the stored last-registered
    // value. For example, the same token and language with a changed topic set still gives true.
    private fun shouldRegisterDeviceToken(currentDeviceToken: String): Boolean {
        val currentLanguage = languageManager.language
        val currentLoadedTopics = loadSupportedTopics()
        val lastRegisteredLanguage = preferencesRepository.getLastRegisteredLanguage()
        val lastRegisteredTopics = preferencesRepository.getLastRegisteredTopics()
        val lastRegisteredToken = preferencesRepository.getLastRegisteredToken()
        return currentLanguage != lastRegisteredLanguage ||
                lastRegisteredToken != currentDeviceToken ||
                currentLoadedTopics != lastRegisteredTopics
    }

    private suspend fun refreshFeaturedCategories() {
        refreshFeaturedCategories.invoke(categoryImagePreferredSize)
            .onFailure { logger.error("Could not refresh featured categories", it) }
    }

    // Each emission replaces featuredCategories as a whole.
    private suspend fun observeFeaturedCategories() = getFeaturedCategories.invoke().collect {
        onNewState(currentState.copy(featuredCategories = it))
    }

    private suspend fun refreshLastSearchResult() {
        refreshLastSearchResult(listingImagePreferredSize)
            .onFailure { logger.error("Could not refresh last search result", it) }
    }

    private suspend fun refreshFavoriteIds() {
        fetchFavoriteIds.invoke()
            .onFailure { logger.error("Failed to fetch favorite ids", it) }
    }

    private suspend fun refreshEmptySearchResult() {
        refreshEmptySearchResult(listingImagePreferredSize)
            .onFailure { logger.error("Could not refresh empty search result", it) }
    }

    private suspend fun refreshFilterConfiguration() {
        refreshFilterConfig()
            .onFailure { logger.error("Could not refresh filter config", it) }
    }

    // The title is the query wrapped in typographic quotes when a query exists, so query bike
    // gives “bike”. Otherwise it is the selected category's name. Null params, or params with
    // neither a query nor a category name, give a null title, which leaves the state and the
    // cached params untouched and keeps any earlier section.
    private suspend fun observeLastSearchParams() {
        getLastSearchParams().collect {
            val sectionTitle = when {
                (it?.query != null) -> "“${it.query.value}”"
                (it != null) -> it.selectedCategory?.name
                else -> null
            }
            if (sectionTitle != null) {
                // Caching only titled params means the show-all tap always uses the params that
                // are shown as the section title.
                lastSearchParams = it
                // The section is rebuilt with the listings received last, so listings that came
                // before their params (or before params re-emitted unchanged) are kept.
                onNewState(
                    currentState.copy(
                        lastSearchListingsSection = LastSearchSection(
                            sectionTitle = sectionTitle,
                            listingItems = lastSearchListings,
                        ),
                    ),
                )
            }
        }
    }

    // The listings are merged into the existing section only. While no titled section exists yet,
    // the safe call keeps it null, and observeLastSearchParams builds it with these listings.
    private suspend fun observeLastSearchListings() = getLastSearchListings().collect {
        // The field is updated before the state, so a params emission arriving afterwards builds
        // the section with these listings.
        lastSearchListings = it
        onNewState(
            currentState.copy(
                lastSearchListingsSection = currentState.lastSearchListingsSection?.copy(
                    listingItems = it,
                ),
            ),
        )
    }

    // Each emission replaces the whole gallery list.
    private suspend fun observeLastSearchGalleryListings() = getLastSearchGalleryListings().collect {
        onNewState(
            currentState.copy(
                lastSearchGalleryListings = it,
            ),
        )
    }

    // Each emission replaces the whole empty-search gallery list.
    private suspend fun observeEmptySearchGalleryListings() = getEmptySearchGalleryListings().collect {
        onNewState(
            currentState.copy(
                emptySearchGalleryListings = it,
            ),
        )
    }

    private fun handleFeaturedCategoryTappedEvent(event: HomeEvent.FeaturedCategoryTapped) {
        // NonCancellable lets both tracking calls finish even if viewModelScope is cancelled after
        // navigation. The effect below is emitted without waiting for them.
        viewModelScope.launch(NonCancellable) {
            // The position is 0 when no categories are loaded. indexOf gives -1 when the tapped
            // category is not in the current list, and -1 is tracked as is.
            val position = currentState.featuredCategories?.indexOf(event.featuredCategory) ?: 0
            homeTracker.trackFeaturedCategoryClicked(categoryId = event.featuredCategory.id.value, displayedPosition = position)
            homeTracker.trackLeafCategorySelected(categoryId = event.featuredCategory.id.value, displayedPosition = position)
        }

        onNewEffect(HomeEffect.LaunchListingsScreen(searchToken = event.featuredCategory.searchToken))
    }

    private fun handleCategoryChosenEvent(event: HomeEvent.CategoryChosen) {
        // Same as the featured tap, but no position is tracked for a chosen category.
        viewModelScope.launch(NonCancellable) {
            homeTracker.trackLeafCategorySelected(categoryId = event.categoryId.value)
        }

        onNewEffect(HomeEffect.LaunchListingsScreen(searchToken = null, query = null, categoryId = event.categoryId))
    }

    private fun handleSearchBoxTappedEvent() {
        homeTracker.trackSearchBoxClicked()
        onNewEffect(HomeEffect.LaunchSearchSuggestionScreen)
    }

    private fun handleSearchSuggestionChosenEvent(event: HomeEvent.SearchSuggestionChosen) {
        // A chosen suggestion takes precedence over the typed input. When both are null the screen
        // opens without a query.
        val inputQuery = event.selectedQuery ?: event.inputQuery
        val query = inputQuery?.let { Query(it) }
        onNewEffect(
            HomeEffect.LaunchListingsScreen(
                searchToken = event.searchToken?.let(::SearchToken),
                query = query,
            ),
        )
    }

    private fun handleListingTappedEvent(event: HomeEvent.ListingTapped) {
        trackListingItemClicked(event.listing, event.section)
        onNewEffect(HomeEffect.LaunchDetailsScreen(listingId = event.listing.id))
    }

    private fun trackListingItemClicked(listing: CatalogItem, section: HomeListingSection) {
        // Looks up the position in the list of the section the tap came from. A null list gives
        // null and skips tracking, while a listing missing from a non-null list is tracked with
        // -1.
        val itemPosition = when (section) {
            HomeListingSection.LAST_SEARCH -> currentState.lastSearchListingsSection
                ?.listingItems
                ?.indexOf(listing)

            HomeListingSection.LAST_SEARCH_GALLERY -> currentState.lastSearchGalleryListings
                ?.indexOf(listing)

            HomeListingSection.EMPTY_SEARCH_GALLERY -> currentState.emptySearchGalleryListings
                ?.indexOf(listing)
        }

        itemPosition?.let {
            homeTracker.trackListingClicked(
                listing = listing,
                displayedPosition = it,
                section = section,
            )
        }
    }

    private suspend fun handleFavoriteTappedEvent(event: HomeEvent.FavoriteTapped) {
        // isFavorite is the requested new status: true adds and false removes. Add takes the id
        // object and remove takes its value.
        val result = if (event.isFavorite) {
            addToFavorites(event.listing.id)
        } else {
            removeFromFavorites(event.listing.id.value)
        }

        if (result.isSuccess) {
            homeTracker.trackListingFavoriteStatusChanged(event.isFavorite, event.listing)
        } else {
            // This is true for any failure other than UnauthenticatedException, including a null
            // exception.
            val isUserLoggedIn = result.exceptionOrNull() !is UnauthenticatedException

            // In case we catch UnauthenticatedException, that means the user is trying to add a listing to
            // their favorites, but he is not yet connected. Therefore, we open the authentication
            // screen in order to ask him to login or to register.
            if (event.isFavorite && !isUserLoggedIn) {
                onNewEffect(HomeEffect.LaunchAuthenticationScreen(PostAuthAction.FavoriteAction(event.listing)))
            }

            // Every failure is logged, including the unauthenticated case that also opened the
            // authentication screen.
            logger.error("Failed to set favorite status of listing ${event.listing} to ${event.isFavorite}", result.exceptionOrNull())
        }
    }

    // Does nothing until titled last-search params have been received.
    private fun handleShowAllLastSearchListingsTappedEvent() {
        lastSearchParams?.let {
            viewModelScope.launch(NonCancellable) {
                homeTracker.trackAllLastSearchResultsClicked(query = it.query?.value)
            }
            onNewEffect(HomeEffect.LaunchListingsScreen(searchToken = it.searchToken))
        }
    }

    // isRefreshing stays true until every refresh has finished. Each state copy reads
    // currentState, so updates that collectors made in between are kept. Refresh failures are
    // handled inside the wrappers, so the flag is cleared even when they fail.
    private suspend fun handleRefreshPulledEvent() {
        onNewState(currentState.copy(isRefreshing = true))
        homeTracker.trackPullToRefresh()
        loadData()
        onNewState(currentState.copy(isRefreshing = false))
    }

    private fun handleNotificationPermissionRequestedEvent() {
        // Only records that the request happened. No state or effect follows.
        markNotificationPermissionRequested()
    }
}
