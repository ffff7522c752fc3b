/*
 * Backs the listing detail screen. It turns DetailsEvent values from the UI into
 * DetailsScreenState updates and one-shot DetailsEffect values through the onNewState and
 * onNewEffect helpers it inherits. ScreenOpened loads the listing once through getItemDetails,
 * then the seller's public profile, and then arms ad loading; most other handlers read the loaded
 * itemWithReplyInfo from currentState and do nothing while it is null. Three collectors started in
 * init keep state in line with the advertisement flag, the blocked users and the favourite ids.
 * Ads load only after both their placements and an AdFetchRequested event arrive, and are
 * destroyed in onCleared or when advertisements are switched off.
 */
package ch.tutti.pdp.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ch.tutti.advertising.ad.DisplayableAd
import ch.tutti.advertising.error.GenericAdLoadError
import ch.tutti.advertising.error.NoFillAdError
import ch.tutti.advertising.loader.banner.BannerAdLoader
import ch.tutti.advertising.loader.native_.NativeAdLoader
import ch.tutti.advertising.loader.native_.NativeAdSpaceCounter
import ch.tutti.advertising.placement.BannerPlacement
import ch.tutti.advertising.placement.NativePlacement
import ch.tutti.analytics.TrackingScreen
import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.api.models.errors.ErrorMessageDto
import ch.tutti.catalog.domain.usecases.search.GetItemDetails
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.PostAuthAction
import ch.tutti.common_domain.entities.ad_reply.Position
import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.common_domain.entities.listing.ListingAdReply
import ch.tutti.common_domain.entities.listing.QuickReplyOption
import ch.tutti.common_domain.entities.listing.toLegacyItemId
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.error.favorites.FavoriteItemException
import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.common_domain.usecases.GetForcedLoginGroup
import ch.tutti.common_domain.usecases.block.BlockUser
import ch.tutti.common_domain.usecases.block.GetBlockedUsers
import ch.tutti.common_domain.usecases.favorites.FetchFavoriteIds
import ch.tutti.common_domain.usecases.favorites.GetFavoritesIds
import ch.tutti.common_domain.usecases.my_listings.DeleteListing
import ch.tutti.common_domain.usecases.my_listings.PauseListing
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import ch.tutti.common_domain.usecases.subscriptions.GetHasAdvertisements
import ch.tutti.core.extensions.exhaustive
import ch.tutti.data.api.network.DescriptiveNetworkException
import ch.tutti.data.api.network.NotFoundException
import ch.tutti.data.domain.profile.FetchPublicProfile
import ch.tutti.data.domain.profile.GetCurrentPublicProfileId
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.data.model.ad.ExternalUrl
import ch.tutti.data.network.NoInternet
import ch.tutti.data.repository.tracking.ItemStatsRepository
import ch.tutti.mappers.LegacyItemMapper
import ch.tutti.pdp.R
import ch.tutti.pdp.domain.CatalogViewEvent
import ch.tutti.pdp.domain.DetailsAdPlacementType
import ch.tutti.pdp.domain.FetchDetailsAdPlacements
import ch.tutti.pdp.domain.FetchPhoneNumber
import ch.tutti.pdp.domain.GetAggregatedContentLaunchAction
import ch.tutti.pdp.domain.HandleItemFavoriteEvents
import ch.tutti.pdp.domain.PdpTracker
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * The initial state comes from navigation arguments: "item-id" is required, and construction
 * throws through error() when it is absent, while "should-start-promote" defaults to false when
 * missing. The current public profile id is read once, synchronously, at construction, so later
 * changes to it are not reflected in publicAccountId.
 */
@Suppress("LongParameterList")
class DetailsViewModel(
    val fetchDetailsAdPlacements: FetchDetailsAdPlacements,
    private val fetchPhoneNumber: FetchPhoneNumber,
    private val handleItemFavoriteEvents: HandleItemFavoriteEvents,
    private val itemStatsRepository: ItemStatsRepository,
    private val fetchPublicProfile: FetchPublicProfile,
    private val getForcedLoginGroup: GetForcedLoginGroup,
    private val pdpTracker: PdpTracker,
    private val deleteListing: DeleteListing,
    private val getItemDetails: GetItemDetails,
    private val pauseListing: PauseListing,
    private val blockUser: BlockUser,
    private val getCurrentSessionState: GetCurrentSessionState,
    private val getHasAdvertisements: GetHasAdvertisements,
    private val getAggregatedContentLaunchAction: GetAggregatedContentLaunchAction,
    private val fetchFavoriteIds: FetchFavoriteIds,
    private val getFavoritesIds: GetFavoritesIds,
    private val legacyItemMapper: LegacyItemMapper,
    private val bannerResourcesProvider: BannerResourcesProvider,
    private val bannerAdLoader: BannerAdLoader,
    private val nativeAdLoader: NativeAdLoader,
    private val nativeAdSpaceCounter: NativeAdSpaceCounter,
    private val getBlockedUsers: GetBlockedUsers,
    getCurrentPublicProfileId: GetCurrentPublicProfileId,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel2<DetailsScreenState, DetailsEvent, DetailsEffect>(
            DetailsScreenState(
                listingId =
                    ItemId(
                        savedStateHandle.get<String>("item-id") ?: error("Missing listing id on PDP!"),
                    ),
                shouldShowPromoteOnStart = savedStateHandle.get<Boolean>("should-start-promote") ?: false,
                publicAccountId = getCurrentPublicProfileId.single().orEmpty(),
            ),
    ) {
    // used to prevent triggering the view model actions when the screen is recreated
    private var hasScreenOpenedEventBeenHandled = false

    // Starts as true when no promotion was requested, so the PromoteAd effect in
    // handleScreenOpened can fire at most once, and only for screens opened with
    // should-start-promote set to true.
    private var hasPromoteActionBeenHandled =
        !currentState.shouldShowPromoteOnStart
    // A plain MutableSharedFlow keeps no replay, so an emit that happens while nothing collects it
    // is dropped. AdFetchRequested therefore only counts once fetchPlacementsAndRequestAds has
    // started collecting, which happens after the listing has loaded.
    private val triggerRequestAdsFlow = MutableSharedFlow<Any>()

    // The collectors are started before any event is handled, so they run for the whole life of
    // viewModelScope; each one skips its work until a listing is present in state.
    init {
        observeAdvertisementStatus()
        observeBlockedUsers()
        observeFavoriteIds()
    }

    // Ads are loaded once: after the placements are known and an ad request has been triggered
    private fun fetchPlacementsAndRequestAds() {
        // Pairs the first advertisement flag with the first non-null loaded item and then
        // completes. If that first flag is false, the filter below drops the pair and no ads are
        // ever requested for this screen, even if the flag turns true later.
        val fetchPlacementsFlow =
            combine(
                getHasAdvertisements(),
                viewState.map { it.itemWithReplyInfo }.filterNotNull(),
            ) { hasAdvertisements, item -> hasAdvertisements to item }
                .take(1)

        // combine emits only after both sides have emitted, so placements alone or an ad request
        // alone loads nothing. take(1) limits loading to one round, and filterNotNull ends the
        // chain quietly when fetchDetailsAdPlacements failed and getOrNull gave null.
        combine(
            fetchPlacementsFlow
                .filter { (hasAdvertisements, _) -> hasAdvertisements }
                .map { (_, item) -> fetchDetailsAdPlacements(item.id.value).getOrNull() },
            triggerRequestAdsFlow,
        ) { placements, _ -> placements }
            .take(1)
            .filterNotNull()
            .onEach { placementsList ->
                placementsList.forEach { (type, placement) ->
                    when (placement) {
                        is BannerPlacement -> {
                            // The banner result ends up in galleryBannerAd; only one banner slot
                            // is kept, so a later banner placement would replace the earlier one
                            // in state.
                            loadBannerAd(
                                placement = placement,
                            )
                        }

                        is NativePlacement -> {
                            // The placement type decides which layout and which state list the
                            // native ad uses; see loadNativeAd.
                            loadNativeAd(
                                type = type,
                                placement = placement,
                            )
                        }

                        else -> Unit
                    }.exhaustive
                }
            }
            .launchIn(viewModelScope)
    }

    // Dispatches each UI event. The simple cases that only toggle a flag or forward an id are
    // handled inline, and the rest go to private handlers, most of which need a loaded listing.
    override suspend fun handleViewEvent(event: DetailsEvent) {
        when (event) {
            // Runs on every screen start, including recreation. Only the item-view tracking and
            // the favourite refresh repeat; the listing load itself is guarded by
            // hasScreenOpenedEventBeenHandled.
            DetailsEvent.ScreenOpened -> handleScreenOpened()
            // Only asks for confirmation; the block request is sent when BlockClicked follows.
            DetailsEvent.RequestBlockClicked -> handleRequestBlockClicked()
            DetailsEvent.BlockClicked -> handleBlockClicked()
            DetailsEvent.MessageClicked -> handleMessageClicked()
            DetailsEvent.CallClicked -> handleCallClicked()
            DetailsEvent.SmsClicked -> handleSmsClicked()
            DetailsEvent.PhoneOptionsClicked -> handlePhoneOptionsClicked()
            // Valid only for aggregated listings; other items get a generic error message.
            DetailsEvent.ExternalPlatformsClicked -> handleExternalPlatformsClicked()
            is DetailsEvent.ExternalPlatformSelected ->
                handleExternalPlatformSelected(event.url)

            // The report effect carries the whole loaded item and is skipped while no listing is
            // loaded.
            DetailsEvent.ReportAdClicked -> handleReportAdClicked()
            DetailsEvent.SecurityTipsClicked -> handleSecurityTipsClicked()
            // Tracking and the share effect need a loaded listing.
            DetailsEvent.ShareClicked -> handleShareClicked()
            // Toggles the favourite optimistically and reverts it on failure; guests get an
            // authentication dialog instead.
            DetailsEvent.FavoriteClicked -> handleFavoriteClicked()
            is DetailsEvent.ExternalLinkClicked -> handleExternalLinkClicked(url = event.url)
            is DetailsEvent.CarouselItemClicked ->
                handleCarouselItemClicked(event.currentPosition)

            // Opens the map for the loaded item after tracking that the map was opened.
            DetailsEvent.AdLocationClicked -> handleAdLocationClicked()
            is DetailsEvent.SellFasterClicked -> handleSellFasterClicked()
            is DetailsEvent.PauseAdClicked -> onNewEffect(DetailsEffect.ShowConfirmAdPause)
            is DetailsEvent.DeleteAdClicked -> onNewEffect(DetailsEffect.ShowConfirmAdDeletion)
            is DetailsEvent.EditAdClicked -> handleEditAdClicked()
            // This only emits RemoveAd. The delete request itself is sent from
            // handleFeedbackProvided once a DeleteFeedbackProvided event brings a reason.
            DetailsEvent.ConfirmDeleteAdClicked -> handleConfirmDeleteAdClicked()
            // Unlike deletion, pausing is sent straight away after confirmation, with no feedback
            // step.
            DetailsEvent.ConfirmPauseAdClicked -> handleConfirmPauseAdClicked()
            is DetailsEvent.DeleteFeedbackProvided ->
                handleFeedbackProvided(event.id, event.reason)

            // Once set, showAllSpecs stays true until a successful listing load resets it to
            // false.
            DetailsEvent.ShowAllSpecsClicked ->
                onNewState(state = currentState.copy(showAllSpecs = true))

            is DetailsEvent.QuickReplyItemSelected ->
                handleQuickReplyItemSelected(event.adReplyItem)

            is DetailsEvent.PublicProfileClicked ->
                onNewEffect(DetailsEffect.OpenPublicProfile(event.publicAccountId))

            // Only emits into triggerRequestAdsFlow; the actual loading happens in the chain built
            // by fetchPlacementsAndRequestAds.
            DetailsEvent.AdFetchRequested -> handleRequestAds()

            // Opens the subscription page directly; no tracking is done for this event.
            DetailsEvent.AdLearnMoreClicked ->
                onNewEffect(DetailsEffect.OpenTuttiPlusPage)

            is DetailsEvent.SellerWebsiteClicked ->
                onNewEffect(DetailsEffect.OpenSellerWebsite(event.websiteUrl))

            is DetailsEvent.SimilarListingClicked ->
                handleSimilarListingClicked(event.similarListing, event.itemPosition)

            is DetailsEvent.SimilarListingFavoriteClicked ->
                handleSimilarListingFavoriteClicked(event.item)

            is DetailsEvent.CarouselPageChanged ->
                onNewState(state = currentState.copy(carouselPage = event.pageIndex))

            // Also emitted by observeBlockedUsers when the seller of this listing shows up among
            // the blocked users.
            DetailsEvent.BackClicked -> onNewEffect(DetailsEffect.NavigateBack)
        }
    }

    // Fetches favourite ids in its own coroutine so the caller does not wait. A failure is only
    // logged, and nothing in state changes here.
    private fun refreshFavoriteIds(): Job =
        viewModelScope.launch {
            // Any state change for the loaded listing comes only from the getFavoritesIds
            // collector in observeFavoriteIds, never from this result directly.
            val result = fetchFavoriteIds()
            if (result.isFailure) {
                logger.error("Failed to fetch favorite ids", result.exceptionOrNull())
            }
        }

    // Toggles the favourite of a listing in the similar-listings section. Unlike the main listing,
    // it sends no optimistic state update and does not check the session first; it reacts only to
    // the failure type.
    private suspend fun handleSimilarListingFavoriteClicked(listing: CatalogItem.ListingItem) {
        // The legacy item is what the favourite events expect, so the catalog listing is mapped
        // before the event is built.
        val legacyItem = legacyItemMapper(listing)

        // The toggle is based on the flag carried by the clicked listing; for example, isFavorite
        // false gives AddItemToFavorite.
        val shouldAddFavorite = !listing.isFavorite
        val event =
            if (shouldAddFavorite) {
                // Adding is the only path that can lead to the authentication dialog below.
                CatalogViewEvent.AddItemToFavorite(legacyItem)
            } else {
                // If removing fails with UnauthenticatedException, nothing is shown to the user.
                CatalogViewEvent.RemoveItemFromFavorite(legacyItem)
            }

        // Only the failure path is handled; a success needs no extra state change here.
        handleItemFavoriteEvents(event)
            .onFailure { throwable ->
                when (throwable) {
                    is UnauthenticatedException -> {
                        // Only adding a favorite asks for re-authentication
                        if (shouldAddFavorite) {
                            // The listing is passed in params under "post-login-similar-listing",
                            // so the add can be carried out after login through
                            // ADD_SIMILAR_LISTING_FAVORITE.
                            onNewEffect(
                                effect =
                                    DetailsEffect.ShowAuthenticationDialog(
                                        postAuthAction = PostAuthAction.ADD_SIMILAR_LISTING_FAVORITE,
                                        params = listOf("post-login-similar-listing" to listing),
                                    ),
                            )
                        }
                    }

                    is NoInternet -> {
                        // A missing connection gets its own effect rather than the generic retry
                        // message.
                        onNewEffect(effect = DetailsEffect.ShowNoInternet)
                    }

                    is FavoriteItemException -> {
                        // FavoriteItemException carries a userMessage, which is shown together
                        // with the retry text.
                        onNewEffect(
                            effect =
                                DetailsEffect.ShowStateBarErrorMessage(
                                    stringResId = R.string.error_retry,
                                    message = throwable.userMessage,
                                ),
                        )
                    }

                    else -> {
                        // Any other failure falls back to the plain retry message with no detail.
                        onNewEffect(
                            effect =
                                DetailsEffect.ShowStateBarErrorMessage(
                                    stringResId = R.string.error_retry,
                                ),
                        )
                    }
                }
            }
    }

    // Any value works as a signal, because the ad chain ignores the emitted value and uses only
    // the placements.
    private suspend fun handleRequestAds() {
        triggerRequestAdsFlow.emit(Any())
    }

    // Tracking records the main carousel page and the tapped position next to the similar listing,
    // and then the similar listing opens by its id.
    private fun handleSimilarListingClicked(
        similarListing: CatalogItem.ListingItem,
        itemPosition: Int,
    ) {
        // currentState.carouselPage is the last index reported through CarouselPageChanged.
        pdpTracker.trackSimilarListingClicked(
            similarListing,
            currentState.carouselPage,
            itemPosition,
        )
        // Only the id is passed on, so the opened screen has to load the similar listing itself.
        onNewEffect(DetailsEffect.OpenSimilarListing(similarListing.id))
    }

    // Tracks the chosen template and then opens the reply screen with it. If no listing is loaded,
    // nothing happens.
    private fun handleQuickReplyItemSelected(adReplyItem: QuickReplyItem) {
        // The reply screen needs the full item together with its reply info, so the handler stops
        // while none is loaded.
        val item = currentState.itemWithReplyInfo ?: return
        // The template is tracked before the reply screen opens.
        pdpTracker.trackItemReplyTemplateUsed(item, adReplyItem)
        // The chosen template travels with the item, so the reply screen can start from its
        // content.
        onNewEffect(DetailsEffect.OpenAdReply(item, adReplyItem))
    }

    // Loads the listing once per ViewModel instance. On failure the method returns before the flag
    // is set, so a later ScreenOpened tries the load again.
    private suspend fun handleScreenOpened() {
        // Item-view tracking runs on each ScreenOpened in a coroutine of its own, and its failure
        // is only logged.
        viewModelScope.launch {
            // The id comes from the navigation argument, so tracking does not wait for the listing
            // to load.
            trackItemViewInternally(currentState.listingId.value)
        }

        // refreshFavoriteIds launches again internally, so this wrapper only adds a second level
        // of coroutine and never waits for the fetch.
        viewModelScope.launch {
            refreshFavoriteIds()
        }

        // The listing is only loaded the first time the screen is opened
        if (hasScreenOpenedEventBeenHandled) return

        // Clears any earlier loading error so a retry shows the loading state rather than the
        // previous error.
        onNewState(
            state =
                currentState.copy(
                    loading = true,
                    loadingError = null,
                ),
        )

        // The return inside onFailure leaves handleScreenOpened itself, so onSuccess and the flag
        // update below are skipped on failure.
        getItemDetails(currentState.listingId.value)
            .onFailure { throwable ->
                logger.warn("Error fetching item", throwable)
                // Only a recognised not-found response becomes ItemNotFound; any other failure,
                // including a null throwable, becomes Generic with the message if there is one.
                when {
                    // isItemNotFoundException accepts a NotFoundException or a
                    // DescriptiveNetworkException whose error body carries the not-found code.
                    throwable != null && throwable.isItemNotFoundException() -> {
                        // loading is cleared in both failure branches, so the screen never stays
                        // in the loading state after a failed load.
                        onNewState(
                            state =
                                currentState.copy(
                                    loading = false,
                                    loadingError = DetailsLoadingError.ItemNotFound,
                                ),
                        )
                    }

                    else -> {
                        // Generic carries the throwable's message, which may be null.
                        onNewState(
                            state =
                                currentState.copy(
                                    loading = false,
                                    loadingError = DetailsLoadingError.Generic(throwable?.message),
                                ),
                        )
                    }
                }
                // This non-local return keeps hasScreenOpenedEventBeenHandled false after a
                // failure.
                return
            }.onSuccess { item ->
                val publicProfile =
                    item.publicAccountId?.let { publicAccountId ->
                        fetchPublicProfile(publicAccountId.value).getOrNull()
                    }

                // A failed profile fetch is only logged; the listing is still shown, with
                // publicProfile set to null.
                if (item.publicAccountId != null && publicProfile == null) {
                    // The warning includes the seller's public account id so the failed profile
                    // can be found in the logs.
                    logger.warn(
                        "Could not fetch public profile for public account with id " +
                            "${item.publicAccountId ?: ""}",
                    )
                }

                // Items without reply info are wrapped in ItemWithReplyInfo so that state always
                // holds the same type; showAllSpecs is reset for the newly loaded listing.
                onNewState(
                    state =
                        currentState.copy(
                            loading = false,
                            loadingError = null,
                            itemWithReplyInfo = item as? ItemWithReplyInfo ?: ItemWithReplyInfo(item),
                            publicProfile = publicProfile,
                            showAllSpecs = false,
                        ),
                )

                // Runs after the item is in state, because the ad chain waits for a non-null
                // itemWithReplyInfo from viewState.
                fetchPlacementsAndRequestAds()

                // Tracking uses the item as loaded, before any later favourite or phone updates to
                // the state copy.
                pdpTracker.trackItemDetailsLoaded(item)

                // Open in promotion since it is the user's personal listing
                if (!hasPromoteActionBeenHandled && currentState.isPersonalListing) {
                    // The flag is set after the effect, so with should-start-promote set the
                    // promotion opens once, and only when isPersonalListing holds for the loaded
                    // state.
                    onNewEffect(DetailsEffect.PromoteAd(item))
                    // A second successful load can no longer open the promotion again once this
                    // flag is set.
                    hasPromoteActionBeenHandled = true
                }
            }

        // Reached only on success, because the failure branch returned earlier.
        hasScreenOpenedEventBeenHandled = true
    }

    // Sends the deletion with the chosen reason. The itemId argument is used only in the
    // ShowAdRemoved effect, while the request itself uses the id of the item in state.
    private suspend fun handleFeedbackProvided(
        itemId: ch.tutti.common_domain.entities.listing.legacy.ItemId,
        reason: DeletionReason,
    ) {
        // The item must be loaded because both the deletion and the tracking use it.
        val item = currentState.itemWithReplyInfo ?: return

        // loading is cleared again in both outcomes below.
        onNewState(state = currentState.copy(loading = true))

        // The listing id is rebuilt as the ItemId type that deleteListing takes.
        deleteListing(ItemId(item.id.value), reason).onSuccess {
            onNewState(state = currentState.copy(loading = false))
            // The effect is emitted after loading is cleared, so the screen leaves its loading
            // state before it reacts to the removal.
            onNewEffect(DetailsEffect.ShowAdRemoved(itemId, reason))

            // Each deletion reason maps to one tracking call, and all three reasons are covered.
            when (reason) {
                // The listing counts as sold on the classifieds platform itself.
                DeletionReason.SOLD_ON_CLASSIFIEDS_PLATFORM -> pdpTracker.trackDeleteItemSoldOnClassifiedsPlatform(item)
                // The listing counts as sold somewhere else.
                DeletionReason.SOLD_ELSEWHERE -> pdpTracker.trackDeleteItemSoldOnOther(item)
                // OTHER covers any deletion that is not a sale.
                DeletionReason.OTHER -> pdpTracker.trackDeleteItemOther(item)
            }
        }.onFailure { throwable ->
            onNewState(state = currentState.copy(loading = false))
            // Failure handling matches the pause flow: a no-internet notice, or else the retry
            // message.
            if (throwable is NoInternet) {
                onNewEffect(DetailsEffect.ShowNoInternet)
            } else {
                // Any failure other than a missing connection falls back to the retry message.
                onNewEffect(
                    DetailsEffect.ShowStateBarErrorMessage(stringResId = R.string.error_retry),
                )
            }
        }
    }

    // Destroys every ad held in state and then removes them from state, so the UI never keeps
    // showing an ad that was destroyed.
    private fun clearAds() {
        // The banner, the text link ads and the partner box ads are gathered into one list, and
        // null groups are skipped.
        val disposableAds =
            buildList<DisplayableAd> {
                currentState.galleryBannerAd?.let(::add)
                currentState.textlinkAds?.let(::addAll)
                currentState.partnerBoxAds?.let(::addAll)
            }
        // destroy runs before the state is cleared, while the references are still held here.
        disposableAds.forEach(DisplayableAd::destroy)

        // All three ad fields are nulled together, so no stale ad stays in state.
        onNewState(
            state =
                currentState.copy(
                    galleryBannerAd = null,
                    textlinkAds = null,
                    partnerBoxAds = null,
                ),
        )
    }

    // Pauses the loaded listing straight away; confirmation already happened through the
    // ShowConfirmAdPause effect.
    private suspend fun handleConfirmPauseAdClicked() {
        // Nothing happens while no listing is loaded.
        val item = currentState.itemWithReplyInfo ?: return

        // loading is cleared again in both outcomes below.
        onNewState(state = currentState.copy(loading = true))

        // The id is read once here and rebuilt as the ItemId type that pauseListing takes.
        val itemId = item.id
        // The call suspends until the pause finishes, and only then is the result handled.
        pauseListing(ItemId(itemId.value))
            .onSuccess {
                // The effect is emitted after loading is cleared.
                onNewState(state = currentState.copy(loading = false))
                // ShowAdPaused gets the id of the item captured before the request, not one read
                // again from state.
                onNewEffect(DetailsEffect.ShowAdPaused(item.id))
            }.onFailure { throwable ->
                onNewState(state = currentState.copy(loading = false))
                // A missing connection gets its own notice; any other failure shows the retry
                // message.
                if (throwable is NoInternet) {
                    onNewEffect(DetailsEffect.ShowNoInternet)
                } else {
                    // Any failure other than a missing connection shows the retry message.
                    onNewEffect(
                        DetailsEffect.ShowStateBarErrorMessage(stringResId = R.string.error_retry),
                    )
                }
            }
    }

    // Needs a loaded listing; it only hands the item to the UI through the RemoveAd effect.
    private fun handleConfirmDeleteAdClicked() {
        // Without a loaded listing the confirmation is ignored.
        val item = currentState.itemWithReplyInfo ?: return

        // The deletion is not sent here; it waits for the reason collected afterwards.
        onNewEffect(effect = DetailsEffect.RemoveAd(item))
    }

    // The edit screen is opened with the listing id only.
    private fun handleEditAdClicked() {
        // Without a loaded listing nothing opens.
        val item = currentState.itemWithReplyInfo ?: return

        // Only the id is passed to the edit screen.
        onNewEffect(effect = DetailsEffect.OpenAdEdit(item.id))
    }

    // Opens the promotion flow for the loaded listing. Unlike the automatic start, this path has
    // no once-only flag.
    private fun handleSellFasterClicked() {
        // Without a loaded listing nothing opens.
        val item = currentState.itemWithReplyInfo ?: return

        // The same effect as the automatic promotion at screen start, but repeatable.
        onNewEffect(effect = DetailsEffect.PromoteAd(item))
    }

    // Decides whether the user may reply. Authenticated users, or anyone in forced-login group
    // GROUP_B, get quick-reply options; everyone else gets the authentication dialog and no
    // options.
    private suspend fun handleMessageClicked() {
        // Replying needs the loaded item and its reply info.
        val item = currentState.itemWithReplyInfo ?: return

        // An empty session flow is treated as a guest session.
        val session = getCurrentSessionState().firstOrNull() ?: Session.GuestSession
        // The reply start is tracked before the access check, so guests who then see the login
        // dialog are counted as well.
        pdpTracker.trackAdReplyStarted(item)

        // A failed lookup gives null, which never equals GROUP_B, so such users fall through to
        // the guest branch unless they are authenticated.
        val hasForcedLoginGroup = getForcedLoginGroup().getOrNull()
        // Null here means no options effect at all, while an empty list still emits
        // ShowQuickReplyOptions with no entries.
        val quickReplyOptions =
            when {
                // Either condition is enough; for example, a guest in GROUP_B still gets the
                // options here and is not sent to login.
                session is Session.AuthenticatedSession ||
                    hasForcedLoginGroup == RemoteConfigRepository.ForcedLoginGroup.GROUP_B -> {
                    // The reply info is held in a local value so the branches below can smart-cast
                    // it.
                    val replyInfo = item.replyInfo
                    // Only the two text reply kinds can carry quick replies, and every other kind
                    // gives an empty list.
                    when (replyInfo) {
                        // A listing without reply info, an external link reply and an unknown
                        // reply kind all give no quick replies.
                        null, is ListingAdReply.ListingExternalLinkAdReply,
                        is ListingAdReply.Unknown,
                        -> {
                            // The empty list still reaches ShowQuickReplyOptions below.
                            emptyList<QuickReplyItem>()
                        }

                        is ListingAdReply.ListingExternalTextAdReply -> {
                            // Options without a label are dropped, and a null list becomes empty.
                            replyInfo.quickReplies
                                ?.mapToQuickReplyItem(item.id.value)
                                .orEmpty()
                        }

                        is ListingAdReply.ListingTextAdReply -> {
                            // Handled the same way as external text replies.
                            replyInfo.quickReplies
                                ?.mapToQuickReplyItem(item.id.value)
                                .orEmpty()
                        }
                    }
                }

                else -> {
                    // After login the dialog's REQUEST_AD_REPLY action resumes the reply.
                    onNewEffect(
                        effect =
                            DetailsEffect.ShowAuthenticationDialog(
                                PostAuthAction.REQUEST_AD_REPLY,
                            ),
                    )
                    // The null result suppresses the options effect below.
                    null
                }
            }

        // Only reached with a non-null list, including an empty one.
        quickReplyOptions?.let { onNewEffect(DetailsEffect.ShowQuickReplyOptions(it)) }
    }

    // The map opens only for a loaded listing, after tracking.
    private fun handleAdLocationClicked() {
        // Nothing happens while no listing is loaded.
        val item = currentState.itemWithReplyInfo ?: return

        // The map opening is tracked before the effect.
        pdpTracker.trackItemMapOpen(item)
        // The map gets the whole item.
        onNewEffect(DetailsEffect.OpenMap(item = item))
    }

    // Opens the full-screen gallery at the tapped position. Nothing happens when the listing has
    // no images.
    private fun handleCarouselItemClicked(currentPosition: Int) {
        // The gallery needs the loaded item's images.
        val item = currentState.itemWithReplyInfo ?: return

        // A null image list ends the handler without an effect.
        item.images?.let { images ->
            val listingImages = images.map { it.value }
            // The image wrappers are unwrapped to their values for the gallery, keeping their
            // order, so currentPosition still points at the tapped image.
            onNewEffect(
                DetailsEffect.OpenGallery(
                    imageUrls = listingImages,
                    currentPosition = currentPosition,
                    itemId = currentState.itemWithReplyInfo?.id?.value.orEmpty(),
                ),
            )
        }
    }

    // Needs no loaded listing; tracking runs first and then the tips open.
    private fun handleSecurityTipsClicked() {
        // The tips opening is tracked first.
        pdpTracker.trackSecurityTipsOpened()

        // The tips open whether or not a listing is loaded.
        onNewEffect(DetailsEffect.OpenSecurityTips)
    }

    // Toggles the main listing's favourite. The new value is shown at once and rolled back if the
    // request fails, for example isFavourite false is shown as true and then reset to false on
    // failure.
    private suspend fun handleFavoriteClicked() {
        // Nothing happens while no listing is loaded.
        val itemWithReplyInfo = currentState.itemWithReplyInfo ?: return

        // Set selected state to the opposite of the current one
        val isFavorite = itemWithReplyInfo.isFavourite.not()

        // An empty session flow counts as a guest, who gets the login dialog before any state
        // change.
        val session = getCurrentSessionState().firstOrNull() ?: Session.GuestSession
        // The return inside the guest branch leaves the whole handler, so no optimistic update is
        // made for guests.
        val event =
            if (session == Session.GuestSession) {
                // After login the dialog's ADD_FAVORITE action resumes the favourite.
                onNewEffect(
                    effect =
                        DetailsEffect.ShowAuthenticationDialog(
                            postAuthAction = PostAuthAction.ADD_FAVORITE,
                        ),
                )
                // Guests stop here, before any event is sent.
                return
            } else if (isFavorite) {
                // isFavorite is already flipped, so true means the user is adding.
                CatalogViewEvent.AddItemToFavorite(itemWithReplyInfo)
            } else {
                // false means the user is removing the favourite.
                CatalogViewEvent.RemoveItemFromFavorite(itemWithReplyInfo)
            }

        // Optimistically update the favorite state
        val optimisticItem = itemWithReplyInfo.item.update(isFavorite)
        // updatingFavorite marks the request as in flight until one of the branches below clears
        // it.
        onNewState(
            state =
                currentState.copy(
                    updatingFavorite = true,
                    itemWithReplyInfo = itemWithReplyInfo.copy(item = optimisticItem),
                ),
        )

        // The event is sent only after the optimistic state is in place.
        handleItemFavoriteEvents(event)
            .onSuccess {
                // On success the optimistic value is kept and only the in-flight flag is cleared.
                onNewState(
                    state =
                        currentState.copy(
                            updatingFavorite = false,
                        ),
                )
                // Only successful changes are tracked.
                pdpTracker.trackFavoriteItemEvent(event, TrackingScreen.ProductDetailPage)
            }.onFailure { throwable ->
                // Revert optimistic update on failure
                val revertedItem = itemWithReplyInfo.item.update(!isFavorite)
                // The in-flight flag is cleared together with the rollback.
                onNewState(
                    state =
                        currentState.copy(
                            updatingFavorite = false,
                            itemWithReplyInfo = itemWithReplyInfo.copy(item = revertedItem),
                        ),
                )
                // The error mapping matches the one used for similar listings, without the
                // authentication case.
                when (throwable) {
                    is NoInternet -> {
                        // A missing connection gets its own notice.
                        onNewEffect(effect = DetailsEffect.ShowNoInternet)
                    }

                    is FavoriteItemException -> {
                        // FavoriteItemException carries a userMessage, which is shown with the
                        // retry text.
                        onNewEffect(
                            effect =
                                DetailsEffect.ShowStateBarErrorMessage(
                                    stringResId = R.string.error_retry,
                                    message = throwable.userMessage,
                                ),
                        )
                    }

                    else -> {
                        // Any other failure shows the plain retry message.
                        onNewEffect(
                            effect =
                                DetailsEffect.ShowStateBarErrorMessage(
                                    stringResId = R.string.error_retry,
                                ),
                        )
                    }
                }
            }
    }

    // The share form opening and the share itself are both tracked before the share sheet opens.
    private fun handleShareClicked() {
        // Sharing needs the loaded item's id and subject.
        val item = currentState.itemWithReplyInfo ?: return

        // Both tracking calls run before the effect, whether or not the user finishes sharing.
        pdpTracker.trackItemShareFormOpen(item)

        // The share is tracked right after the form opening.
        pdpTracker.trackItemShared(item)

        // The share sheet gets the listing id and subject.
        onNewEffect(
            effect =
                DetailsEffect.OpenShareListing(
                    itemId = item.id,
                    subject = item.subject,
                ),
        )
    }

    // Reporting needs a loaded listing and passes the whole item.
    private fun handleReportAdClicked() {
        // Nothing happens while no listing is loaded.
        val item = currentState.itemWithReplyInfo ?: return

        // The report effect carries the whole item.
        onNewEffect(DetailsEffect.ShowReportAd(item))
    }

    // Only opens the phone options; the number is fetched once Call or SMS is chosen.
    private fun handlePhoneOptionsClicked() {
        // The options open even when no listing is loaded.
        onNewEffect(DetailsEffect.ShowPhoneOptions)
    }

    // External platforms exist only for aggregated items, so any other item type is logged and
    // answered with a generic error.
    private fun handleExternalPlatformsClicked() {
        // Nothing happens while no listing is loaded.
        val itemWithReplyInfo = currentState.itemWithReplyInfo ?: return
        // The inner item decides the type check below.
        val item = itemWithReplyInfo.item

        // The smart cast lets the options effect receive the item as an AggregatedItem.
        if (item is AggregatedItem) {
            // The click-out is tracked before the options open.
            pdpTracker.trackClickOutStarted(item)
            // The options effect gets the aggregated item so the UI can list its platforms.
            onNewEffect(DetailsEffect.ShowExternalPlatformsOptions(aggregatedItem = item))
        } else {
            // The error is logged and the user only sees the generic message.
            logger.error("External platforms clicked on non-aggregated item")
            // The user sees only the generic message.
            onNewEffect(
                effect =
                    DetailsEffect.ShowStateBarErrorMessage(stringResId = R.string.something_went_wrong),
            )
        }
    }

    // How an external platform link opens is decided each time by
    // getAggregatedContentLaunchAction, either inside the app or in the browser.
    private suspend fun handleExternalPlatformSelected(url: ExternalUrl) {
        // The launch action is read again on every selection.
        when (getAggregatedContentLaunchAction()) {
            // Opens the link inside the app.
            AggregatedContentLaunchAction.OPEN_IN_WEBVIEW ->
                onNewEffect(DetailsEffect.OpenExternalPlatformInWebview(url))

            // Opens the link in an external browser.
            AggregatedContentLaunchAction.OPEN_IN_BROWSER ->
                onNewEffect(DetailsEffect.OpenExternalPlatformInBrowser(url))
        }
    }

    // Fetches the hidden phone number on demand, stores it into the item in state and then starts
    // the call. A listing without phoneInfo is ignored.
    private suspend fun handleCallClicked() {
        // Calling needs a loaded listing.
        val item = currentState.itemWithReplyInfo ?: return
        // A listing without phone info has no number to fetch.
        val phoneInfo = item.phoneInfo ?: return

        // The click is tracked before the number is fetched.
        pdpTracker.trackAdReplyCallClick(item)

        // loadingPhoneInfo marks the number request as in flight.
        onNewState(
            state = currentState.copy(loadingPhoneInfo = true),
        )

        // Inside the inline fold, return leaves handleCallClicked itself. The state update
        // rebuilds ItemWithReplyInfo from the item captured at the start, with the fetched number
        // copied into phoneInfo.
        fetchPhoneNumber(item).fold(
            onSuccess = { phoneNumber ->
                val number = phoneNumber ?: return

                onNewState(
                    state =
                        currentState.copy(
                            loadingPhoneInfo = false,
                            itemWithReplyInfo =
                                ItemWithReplyInfo(
                                    item = item.update(phoneInfo.copy(number = number)),
                                    replyInfo = item.replyInfo,
                                ),
                        ),
                )

                onNewEffect(effect = DetailsEffect.MakeCall(phoneNumber = number))
            },
            onFailure = { throwable ->
                logger.debug("Error fetching phone number!")

                onNewState(state = currentState.copy(loadingPhoneInfo = false))

                if (throwable is NoInternet) {
                    // A missing connection gets its own notice; any other failure shows the
                    // generic message.
                    onNewEffect(effect = DetailsEffect.ShowNoInternet)
                } else {
                    // Any other failure shows the generic message.
                    onNewEffect(
                        effect = DetailsEffect.ShowStateBarErrorMessage(stringResId = R.string.something_went_wrong),
                    )
                }
            },
        )
    }

    // Same flow as handleCallClicked, but it ends with a SendSms effect instead of a call.
    private suspend fun handleSmsClicked() {
        // Sending an SMS needs a loaded listing.
        val item = currentState.itemWithReplyInfo ?: return
        // A listing without phone info has no number to fetch.
        val phoneInfo = item.phoneInfo ?: return

        // The SMS click is tracked before the number is fetched.
        pdpTracker.trackAdReplySmsClick(item)

        // loadingPhoneInfo marks the number request as in flight.
        onNewState(
            state = currentState.copy(loadingPhoneInfo = true),
        )

        // The return inside fold leaves handleSmsClicked, exactly as in the call flow.
        fetchPhoneNumber(item).fold(
            onSuccess = { phoneNumber ->
                val number = phoneNumber ?: return

                onNewState(
                    state =
                        currentState.copy(
                            loadingPhoneInfo = false,
                            itemWithReplyInfo =
                                ItemWithReplyInfo(
                                    item = item.update(phoneInfo.copy(number = number)),
                                    replyInfo = item.replyInfo,
                                ),
                        ),
                )

                onNewEffect(effect = DetailsEffect.SendSms(phoneNumber = number))
            },
            onFailure = { throwable ->
                logger.debug("Error fetching phone number!")

                onNewState(state = currentState.copy(loadingPhoneInfo = false))

                if (throwable is NoInternet) {
                    // A missing connection gets its own notice.
                    onNewEffect(effect = DetailsEffect.ShowNoInternet)
                } else {
                    // Any other failure shows the generic message.
                    onNewEffect(
                        effect = DetailsEffect.ShowStateBarErrorMessage(stringResId = R.string.something_went_wrong),
                    )
                }
            },
        )
    }

    // Only asks for confirmation; the block itself waits for BlockClicked.
    private fun handleRequestBlockClicked() {
        // Only the confirmation dialog opens here.
        onNewEffect(DetailsEffect.ShowConfirmBlockUser)
    }

    // Blocks the listing's seller for a signed-in user; guests get the authentication dialog with
    // the BLOCK action instead.
    private suspend fun handleBlockClicked() {
        // Nothing happens while no listing is loaded.
        val item = currentState.itemWithReplyInfo ?: return

        // An empty session flow counts as a guest.
        val session = getCurrentSessionState().firstOrNull() ?: Session.GuestSession
        // Guests stop here, before loading is set.
        if (session is Session.GuestSession) {
            // After login the dialog's BLOCK action resumes blocking.
            onNewEffect(
                effect =
                    DetailsEffect.ShowAuthenticationDialog(
                        postAuthAction = PostAuthAction.BLOCK,
                    ),
            )
            // Guests leave before loading is set, so there is nothing to clear.
            return
        }

        // loading is cleared on both outcomes below.
        onNewState(state = currentState.copy(loading = true))

        // The seller alias is passed along as the name for the block request.
        val userAlias = item.userAlias
        // A missing public account id falls back through orEmpty.
        val userId = item.publicAccountId?.value.orEmpty()
        // The request takes the seller's account id and the alias as its name.
        val result = blockUser(publicAccountId = userId, name = userAlias.value)

        // On success the effect is emitted before loading is cleared; on failure the order is the
        // same.
        if (result.isSuccess) {
            // Any navigation away is left to observeBlockedUsers, which reacts once the seller
            // appears among the blocked users.
            onNewEffect(effect = DetailsEffect.ShowBlockingUserSuccessful)
            onNewState(state = currentState.copy(loading = false))
        } else if (result.isFailure) {
            // A missing connection gets its own notice; any other failure shows the generic
            // message.
            if (result.exceptionOrNull() is NoInternet) {
                onNewEffect(effect = DetailsEffect.ShowNoInternet)
            } else {
                // Any other failure shows the generic message.
                onNewEffect(
                    effect =
                        DetailsEffect.ShowStateBarErrorMessage(stringResId = R.string.something_went_wrong),
                )
            }
            // loading is cleared after the error effect, as on the success path.
            onNewState(state = currentState.copy(loading = false))
        }
    }

    // The link opens whether or not a listing is loaded; tracking happens only when one is.
    private fun handleExternalLinkClicked(url: String) {
        // The link opens before any tracking.
        onNewEffect(DetailsEffect.OpenExternalLink(url))
        // The non-null check comes before the forced unwrap on the next line.
        if (currentState.itemWithReplyInfo != null) {
            // The state is read again here rather than captured.
            pdpTracker.trackExternalLinkOpened(currentState.itemWithReplyInfo!!)
        }
    }

    // Turns reply options into list items. Blank labels are dropped first, and then the first item
    // is TOP, the last is BOTTOM and the rest are MIDDLE. For example, labels "a", "", "c" give
    // "a" TOP and "c" BOTTOM, and a single option gets TOP because index 0 is checked first.
    private fun List<QuickReplyOption>.mapToQuickReplyItem(itemId: String): List<QuickReplyItem> {
        // The filter runs before indexing, so positions follow the kept options only.
        val quickReplies =
            filter { option ->
                option.label.isNotEmpty()
            }

        // Each item carries the listing id so the chosen reply can be tied back to this listing.
        return quickReplies.mapIndexed { index, option ->
            QuickReplyItem(
                title = option.label,
                content = option.messageBody,
                position =
                    when (index) {
                        // Index 0 wins even when it is also the last index.
                        0 -> Position.TOP
                        // A list of two gives TOP and BOTTOM, with no MIDDLE.
                        quickReplies.lastIndex -> Position.BOTTOM
                        else -> Position.MIDDLE
                    },
                itemId = itemId,
            )
        }
    }

    // Records the view through the item stats repository. A failure is logged and returned, but it
    // never stops the screen.
    private suspend fun trackItemViewInternally(id: String): Result<Unit> {
        // The view is tracked by id, with no loaded item needed.
        val result = itemStatsRepository.trackItemView(id)
        // A failure is only logged, and loading the listing goes on regardless.
        if (result.isFailure) {
            logger.error(
                "Error caught when trying to internally track item view",
                result.exceptionOrNull(),
            )
        }
        // The result is handed back to the caller.
        return result
    }

    // Decides whether a failed load means the listing is gone, which drives
    // DetailsLoadingError.ItemNotFound in handleScreenOpened.
    private fun Throwable.isItemNotFoundException(): Boolean =
        when (this) {
            is NotFoundException -> true

            is DescriptiveNetworkException -> {
                // The error body is optional, so every step up to the error code is null-safe.
                val errorBodyDto: ErrorBodyDto? = body
                // A missing message makes the comparison below false.
                val errorMessage: ErrorMessageDto? = errorBodyDto?.message

                // Only this exact error code counts; a null body or message gives false.
                errorMessage?.error == "ERROR_AD_NOT_FOUND"
            }

            else -> false
        }

    // Clears loaded ads whenever the advertisement flag turns false. A later true value does not
    // load them again.
    private fun observeAdvertisementStatus(): Job =
        viewModelScope.launch {
            // Keeps collecting for the life of viewModelScope.
            getHasAdvertisements().collect { hasAdvertisements ->
                if (!hasAdvertisements) {
                    // Destroys and removes all three ad groups.
                    clearAds()
                }
            }
        }

    // Leaves the screen when the seller of the loaded listing appears in the blocked users list.
    // Emissions before the listing has loaded are ignored.
    private fun observeBlockedUsers() {
        // The collector runs for the life of viewModelScope.
        viewModelScope.launch {
            // Every emission is checked against the listing currently in state.
            getBlockedUsers().collect { blockedUsers ->
                val publicAccountId = currentState.itemWithReplyInfo?.publicAccountId ?: return@collect
                // Blocked users are matched by public account id value.
                if (blockedUsers.any { it.publicAccountId == publicAccountId.value }) {
                    // The screen is left as soon as the seller is found among them.
                    onNewEffect(DetailsEffect.NavigateBack)
                }
            }
        }
    }

    // Keeps the loaded listing's favourite flag in line with the favourite ids. Ids that arrive
    // before the listing has loaded are skipped, so the flag then comes from the load until the
    // next emission.
    private fun observeFavoriteIds() {
        // The collector runs for the life of viewModelScope.
        viewModelScope.launch {
            // Every emission is checked against the listing currently in state.
            getFavoritesIds().collect { favoriteIds ->
                val itemWithReplyInfo = currentState.itemWithReplyInfo ?: return@collect
                // Ids are compared by their string values.
                val isFavorite = favoriteIds.any { it.value == itemWithReplyInfo.id.value }
                // The state is written only when the flag actually changes, so matching emissions
                // cause no state update.
                if (itemWithReplyInfo.isFavourite != isFavorite) {
                    // Only the inner item's favourite flag is changed, and the reply info is kept.
                    onNewState(
                        state =
                            currentState.copy(
                                itemWithReplyInfo =
                                    itemWithReplyInfo.copy(item = itemWithReplyInfo.item.update(isFavorite)),
                            ),
                    )
                }
            }
        }
    }

    // Asks the banner loader for one placement and stores the result in galleryBannerAd. Failures
    // are only logged.
    private fun loadBannerAd(placement: BannerPlacement) {
        // The result arrives through callbacks, so this call does not wait for the ad.
        bannerAdLoader(
            placement = placement,
            onLoaded = { bannerAd ->
                onNewState(state = currentState.copy(galleryBannerAd = bannerAd))
            },
            onFailed = { error ->
                when (error) {
                    is NoFillAdError ->
                        logger.error(
                            "No fill for $placement.",
                        )

                    is GenericAdLoadError ->
                        logger.error(
                            "Failed to load banner ad: ${error.message}",
                        )
                }
            },
        )
    }

    // Loads a native ad for text link or partner box slots and appends it to the matching list in
    // state. Other placement types return before anything is counted or requested.
    private fun loadNativeAd(
        type: DetailsAdPlacementType,
        placement: NativePlacement,
    ) {
        // The layout is chosen from the placement type before loading.
        val template =
            when (type) {
                // Text link ads use their own layout.
                DetailsAdPlacementType.TEXT_LINK -> bannerResourcesProvider.textlinkLayoutId()
                // Partner box ads use their own layout.
                DetailsAdPlacementType.PARTNER_BOX -> bannerResourcesProvider.partnerboxLayoutId()
                else -> return
            }.exhaustive

        // Runs for every supported placement before the load starts, whatever the outcome of the
        // load.
        nativeAdSpaceCounter(nativePlacement = placement)

        // Callbacks read currentState when they run, so ads that arrive one after another are all
        // kept in arrival order.
        nativeAdLoader(
            placement = placement,
            nativeAdContentLayoutId = template,
            onSuccessfulLoad = { nativeAd ->
                when (type) {
                    // Appending to the existing list lets several text link placements show
                    // together.
                    DetailsAdPlacementType.TEXT_LINK ->
                        onNewState(
                            state =
                                currentState.copy(
                                    textlinkAds = currentState.textlinkAds.orEmpty() + nativeAd,
                                ),
                        )

                    // Partner box ads build up in the same way, in their own list.
                    DetailsAdPlacementType.PARTNER_BOX ->
                        onNewState(
                            state =
                                currentState.copy(
                                    partnerBoxAds = currentState.partnerBoxAds.orEmpty() + nativeAd,
                                ),
                        )
                    else -> Unit
                }
            },
            onFailedLoad = { error ->
                when (error) {
                    is NoFillAdError ->
                        logger.error(
                            "No fill for $placement.",
                        )

                    is GenericAdLoadError ->
                        logger.error(
                            "Failed to load banner ad: ${error.message}",
                        )
                }
            },
        )
    }

    // Ads are destroyed and removed from state before the base class cleanup runs.
    override fun onCleared() {
        // This releases every ad still held in state.
        clearAds()
        // The base class cleanup runs last.
        super.onCleared()
    }
}
