/*
 * Drives a public profile screen for the account id taken from saved state, keeping one screen
 * state updated through onNewState and sending one-shot effects through onNewEffect. Listings and
 * favorite ids reach the state only through two flows collected from init, so the handlers that
 * call fetch use cases mostly just toggle loading flags and report errors. The first load fetches
 * listings and profile concurrently and is repeated on each screen open until it fully succeeds
 * once. Adding a favorite and blocking read the session first and send guest users to an
 * authentication dialog instead.
 */
package ch.tutti.public_profile.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.usecases.block.BlockUser
import ch.tutti.common_domain.usecases.favorites.AddToFavorites
import ch.tutti.common_domain.usecases.favorites.FetchFavorites
import ch.tutti.common_domain.usecases.favorites.GetFavoritesIds
import ch.tutti.common_domain.usecases.favorites.RemoveFromFavorites
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import ch.tutti.data.domain.profile.FetchPublicProfile
import ch.tutti.data.domain.profile.GetCurrentPublicProfileId
import ch.tutti.data.network.NoInternet
import ch.tutti.public_profile.domain.usecases.FetchPublicListings
import ch.tutti.public_profile.domain.usecases.GetPublicListings
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Construction throws when saved state lacks public_account_id; that same id is compared with the
 * current user's public profile id to set isOwnPublicListings, which later decides whether
 * favorites are fetched during the first load.
 */
internal class PublicProfileViewModel(
    private val fetchPublicListings: FetchPublicListings,
    private val getPublicListings: GetPublicListings,
    getCurrentPublicProfileId: GetCurrentPublicProfileId,
    private val blockUser: BlockUser,
    private val addToFavorites: AddToFavorites,
    private val removeFromFavorites: RemoveFromFavorites,
    private val fetchPublicProfile: FetchPublicProfile,
    private val getFavoritesIds: GetFavoritesIds,
    private val fetchFavorites: FetchFavorites,
    private val getCurrentSessionState: GetCurrentSessionState,
    languageManager: LanguageManager,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel2<PublicProfileScreenState, PublicProfileEvent, PublicProfileEffect>(
    initialState =
        PublicProfileScreenState(
            profileId = savedStateHandle["public_account_id"] ?: throw Exception("Missing public_account_id"),
            isOwnPublicListings = savedStateHandle.get<String>("public_account_id") == getCurrentPublicProfileId.single(),
            timeZone = languageManager.timeZone,
            locale = languageManager.locale,
        ),
) {
    /**
     * Set only when fetchMandatoryData ends with both results successful; until then every
     * ScreenOpened event reruns the whole fetch, while RetryMandatoryDataFetch reruns it
     * regardless of this flag.
     */
    private var hasScreenOpenedEventBeenHandled = false

    init {
        viewModelScope.launch {
            // collectLatest drops work on an older emission when a new listing set arrives; a null
            // next page identifier turns hasMorePages off, and activeCount copies the total count
            // reported with the listings.
            getPublicListings.getListings(currentState.profileId).collectLatest { listings ->
                onNewState(
                    currentState.copy(
                        hasMorePages = listings.nextPageIdentifier != null,
                        items = listings,
                        activeCount = listings.totalCount,
                    ),
                )
            }
        }

        viewModelScope.launch {
            // Runs in its own coroutine beside the listings collector, so neither stream waits on
            // the other.
            getFavoritesIds.invoke().collectLatest {
                // The favorite ids compare with the listing ids in state.
                onNewState(currentState.copy(favorites = it))
            }
        }
    }

    override suspend fun handleViewEvent(event: PublicProfileEvent) {
        // Events that only need navigation or a dialog emit an effect straight away; the others
        // delegate to suspend handlers that set flags around a use case call.
        when (event) {
            is PublicProfileEvent.ScreenOpened -> {
                if (!hasScreenOpenedEventBeenHandled) {
                    fetchMandatoryData()
                }
            }

            is PublicProfileEvent.BlockUserClicked -> {
                onNewEffect(PublicProfileEffect.ShowConfirmBlockUser)
            }

            is PublicProfileEvent.BlockUserConfirmed -> {
                handleBlockUser()
            }

            is PublicProfileEvent.ItemClicked -> {
                onNewEffect(
                    PublicProfileEffect.OpenPdp(
                        itemId = event.item.id,
                    ),
                )
            }

            is PublicProfileEvent.LoadMoreListings, is PublicProfileEvent.RetryLoadMoreFetch -> {
                // Paging and its retry share one handler, so a retry simply requests the next page
                // again with the sort currently in state.
                handleLoadMoreListings()
            }

            is PublicProfileEvent.BackClicked -> {
                onNewEffect(PublicProfileEffect.NavigateBack)
            }

            is PublicProfileEvent.SortChanged -> {
                handleSortChanged(sortType = event.sortType)
            }

            is PublicProfileEvent.FavoriteClicked -> {
                handleFavoriteClicked(item = event.item)
            }

            is PublicProfileEvent.UnFavoriteClicked -> {
                handleUnFavoriteClicked(item = event.item)
            }

            is PublicProfileEvent.RefreshListings -> {
                refreshListings()
            }

            is PublicProfileEvent.OpenSortDialogClicked -> {
                // The dialog starts from the sort in state, which changes only after a sort fetch
                // has succeeded.
                onNewEffect(PublicProfileEffect.OpenSortDialog(currentState.sortType))
            }

            is PublicProfileEvent.RetryMandatoryDataFetch -> {
                fetchMandatoryData()
            }

            is PublicProfileEvent.RetrySort -> {
                // The sort to retry arrives with the event, since state still holds the sort that
                // was active before the failed attempt.
                handleSortChanged(event.sortType)
            }

            is PublicProfileEvent.OpenEditProfileClicked -> {
                onNewEffect(PublicProfileEffect.OpenEditProfile)
            }

            is PublicProfileEvent.OpenMoreOptions -> {
                onNewEffect(PublicProfileEffect.OpenMoreOptionsDialog)
            }

            is PublicProfileEvent.ShareClicked -> {
                handleShareClicked()
            }

            is PublicProfileEvent.ScrollToTop -> {
                onNewEffect(PublicProfileEffect.ScrollToTop)
            }

            is PublicProfileEvent.OpenUrlLink -> {
                onNewEffect(PublicProfileEffect.OpenLink(event.link))
            }

            is PublicProfileEvent.UpdatePublicProfile -> {
                handleUpdatePublicProfile()
            }
        }
    }

    private suspend fun handleUpdatePublicProfile() {
        onNewState(currentState.copy(loading = true))
        val publicProfileResult =
            fetchPublicProfile.invoke(
                profileId = currentState.profileId,
            )

        // On failure the previously loaded profile remains in state and only the loading flag is
        // cleared.
        if (publicProfileResult.isSuccess) {
            onNewState(currentState.copy(loading = false, publicProfile = publicProfileResult.getOrNull()))
        } else {
            onNewState(currentState.copy(loading = false))
            // Not showing error
        }
    }

    private suspend fun handleUnFavoriteClicked(item: CatalogItem.ListingItem) {
        onNewState(currentState.copy(loading = true))
        // Removal passes the raw id value, while adding passes the ItemId itself; this handler
        // never writes favorites, which change in state only through the favorite ids collector.
        val unFavoriteResult = removeFromFavorites.invoke(id = item.id.value)

        if (unFavoriteResult.isSuccess) {
            onNewState(currentState.copy(loading = false))
        } else {
            onNewState(currentState.copy(loading = false))
            // A NoInternet failure gets its own effect; any other exception is shown with its
            // message, which may be null.
            if (unFavoriteResult.exceptionOrNull() is NoInternet) {
                onNewEffect(PublicProfileEffect.ShowNoInternetError)
            } else {
                onNewEffect(
                    PublicProfileEffect.ShowGenericError(
                        message = unFavoriteResult.exceptionOrNull()?.message,
                    ),
                )
            }
        }
    }

    private fun handleShareClicked() {
        // When no profile is loaded, the return inside the argument leaves the method before an
        // effect is built, so the share tap does nothing.
        onNewEffect(
            PublicProfileEffect.SharePublicProfile(
                publicProfile = currentState.publicProfile ?: return,
            ),
        )
    }

    private suspend fun handleFavoriteClicked(item: CatalogItem.ListingItem) {
        // Only the first session value is read; an empty flow yields null, which is not
        // GuestSession, so the add goes ahead as for a signed-in user.
        val session = getCurrentSessionState().firstOrNull()
        if (session == Session.GuestSession) {
            onNewEffect(
                PublicProfileEffect.ShowFavoritesAuthenticationDialog(item = item),
            )
            return
        }

        onNewState(currentState.copy(loading = true))
        val favoriteResult = addToFavorites(item.id)

        if (favoriteResult.isSuccess) {
            onNewState(currentState.copy(loading = false))
        } else {
            onNewState(currentState.copy(loading = false))
            if (favoriteResult.exceptionOrNull() is NoInternet) {
                onNewEffect(PublicProfileEffect.ShowNoInternetError)
            } else {
                onNewEffect(
                    PublicProfileEffect.ShowGenericError(
                        message = favoriteResult.exceptionOrNull()?.message,
                    ),
                )
            }
        }
    }

    private suspend fun handleLoadMoreListings() {
        // Page fetches toggle loadingMoreListings and leave the general loading flag untouched.
        onNewState(currentState.copy(loadingMoreListings = true))
        // NEWEST maps to a null sort value and every other sort type sends its value, e.g. NEWEST
        // sends null; new page items reach state through the listings collector, not from this
        // result.
        val result =
            fetchPublicListings(
                publicAccountId = currentState.profileId,
                isPagination = true,
                sortValue = currentState.sortType.takeIf { it != ListingsSortType.NEWEST }?.value,
            )

        if (result.isSuccess) {
            onNewState(currentState.copy(loadingMoreListings = false))
        } else {
            onNewState(currentState.copy(loadingMoreListings = false))

            // The effect carries the exception message together with the sort type currently in
            // state.
            onNewEffect(
                PublicProfileEffect.ShowLoadMoreProfileFetchError(
                    message = result.exceptionOrNull()?.message,
                    sortType = currentState.sortType,
                ),
            )
        }
    }

    private suspend fun handleSortChanged(sortType: ListingsSortType) {
        onNewState(currentState.copy(loading = true))
        val result =
            fetchPublicListings(
                isPagination = false,
                sortValue = sortType.takeIf { it != ListingsSortType.NEWEST }?.value,
                publicAccountId = currentState.profileId,
            )

        if (result.isSuccess) {
            // The new sort is written only after the fetch succeeds, so paging and refreshes keep
            // the old sort until then; the scroll effect follows the reordered first page.
            onNewState(currentState.copy(loading = false, sortType = sortType))
            onNewEffect(effect = PublicProfileEffect.ScrollToTop)
        } else {
            onNewState(currentState.copy(loading = false))
            // The attempted sort goes with the effect because state still holds the previous one.
            onNewEffect(PublicProfileEffect.ShowMyProfileSortError(result.exceptionOrNull()?.message, sortType))
        }
    }

    private suspend fun handleBlockUser() {
        // Blocking needs the profile name, so without a loaded profile the method returns with no
        // effect and no state change.
        val userName = currentState.publicProfile?.name ?: return
        val session = getCurrentSessionState().firstOrNull()
        if (session == Session.GuestSession) {
            onNewEffect(
                PublicProfileEffect.ShowBlockAuthenticationDialog,
            )
            return
        }

        onNewState(currentState.copy(loading = true))
        val result = blockUser(publicAccountId = currentState.profileId, name = userName)

        if (result.isSuccess) {
            // On both outcomes the result effect is sent before loading is cleared.
            onNewEffect(PublicProfileEffect.ShowBlockUserSuccessful)
            onNewState(currentState.copy(loading = false))
            return
        }

        onNewEffect(PublicProfileEffect.ShowBlockUserFailed)
        onNewState(currentState.copy(loading = false))
    }

    private suspend fun fetchMandatoryData() {
        // The error flag is reset for each attempt and recomputed once both results are in.
        onNewState(currentState.copy(loading = true, error = false))

        val publicProfileListingsDeferred =
            viewModelScope.async {
                val existingItems = currentState.items
                // Listings already in state, which can only have come from the collector, are
                // reused instead of fetched again.
                if (existingItems != null) {
                    return@async Result.success(existingItems)
                } else {
                    // Favorites are fetched only when viewing someone else's profile.
                    if (!currentState.isOwnPublicListings) {
                        fetchFavorites()
                    }
                    fetchPublicListings.invoke(
                        isPagination = false,
                        publicAccountId = currentState.profileId,
                        sortValue = currentState.sortType.takeIf { it != ListingsSortType.NEWEST }?.value,
                    )
                }
            }

        val publicProfileDeferred =
            viewModelScope.async {
                // A profile already in state is reused, so a retry after a listings-only failure
                // fetches just what is still missing.
                val existingProfile = currentState.publicProfile
                if (existingProfile != null) {
                    Result.success(existingProfile)
                } else {
                    fetchPublicProfile.invoke(
                        profileId = currentState.profileId,
                    )
                }
            }

        val publicProfileListings = publicProfileListingsDeferred.await()
        val publicProfile = publicProfileDeferred.await()

        onNewState(
            currentState.copy(
                loading = false,
                error = publicProfileListings.isFailure || publicProfile.isFailure,
                publicProfile = publicProfile.getOrNull(),
            ),
        )

        if (publicProfileListings.isFailure || publicProfile.isFailure) {
            onNewEffect(
                when {
                    // NoInternet is reported only when both results failed with it; e.g. listings
                    // failing with NoInternet while the profile succeeds gives
                    // ShowMandatoryFetchError, since a successful Result has a null exception.
                    publicProfileListings.exceptionOrNull() is NoInternet &&
                        publicProfile.exceptionOrNull() is NoInternet -> PublicProfileEffect.ShowNoInternetError
                    else -> PublicProfileEffect.ShowMandatoryFetchError
                },
            )
        } else {
            hasScreenOpenedEventBeenHandled = true
        }
    }

    /**
     * Reloads the first page with the sort in state and returns the same Result in both branches;
     * fetched listings reach state only through the listings collector.
     */
    private suspend fun refreshListings(): Result<List<CatalogItem.ListingItem>> {
        onNewState(currentState.copy(loading = true))
        val result =
            fetchPublicListings(
                isPagination = false,
                publicAccountId = currentState.profileId,
                sortValue = currentState.sortType.takeIf { it != ListingsSortType.NEWEST }?.value,
            )

        if (result.isSuccess) {
            onNewState(currentState.copy(loading = false))
            return result
        } else {
            onNewState(currentState.copy(loading = false))
            // The error effect carries the failure message and the sort type in use.
            onNewEffect(
                effect =
                    PublicProfileEffect.ShowRefreshingListingsError(
                        message = result.exceptionOrNull()?.message,
                        sortType = currentState.sortType,
                    ),
            )
        }
        return result
    }
}
