/*
 * Lists the user actions and screen signals the public profile screen can send, as one sealed
 * ViewEvent hierarchy, so a `when` over it must cover every case. Objects carry no data. Classes
 * carry the listing item, link or sort type that the handler needs.
 */
package ch.tutti.public_profile.ui

import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.core.view.events.ViewEvent

sealed class PublicProfileEvent : ViewEvent {
    data object BackClicked : PublicProfileEvent()
    data object ScrollToTop : PublicProfileEvent()
    data class ItemClicked(val item: CatalogItem.ListingItem) : PublicProfileEvent()
    data class FavoriteClicked(val item: CatalogItem.ListingItem) : PublicProfileEvent()
    data class UnFavoriteClicked(val item: CatalogItem.ListingItem) : PublicProfileEvent()
    data class OpenUrlLink(val link: String) : PublicProfileEvent()
    data object BlockUserClicked : PublicProfileEvent()
    /**
     * This is a separate event from BlockUserClicked, so a handler can tell the first click apart
     * from the confirmation.
     */
    data object BlockUserConfirmed : PublicProfileEvent()
    data class SortChanged(val sortType: ListingsSortType) : PublicProfileEvent()
    data object OpenSortDialogClicked : PublicProfileEvent()
    data object OpenMoreOptions : PublicProfileEvent()
    data object UpdatePublicProfile : PublicProfileEvent()
    data object OpenEditProfileClicked : PublicProfileEvent()
    data object ShareClicked : PublicProfileEvent()
    data object ScreenOpened : PublicProfileEvent()
    data object RefreshListings : PublicProfileEvent()
    /**
     * Unlike RefreshListings, the retry events carry a ListingsSortType, so the handler gets the
     * sort order with the event itself.
     */
    data class RetrySort(val sortType: ListingsSortType) : PublicProfileEvent()
    data class RetryLoadMoreFetch(val sortType: ListingsSortType) : PublicProfileEvent()
    data object LoadMoreListings : PublicProfileEvent()
    data object RetryMandatoryDataFetch : PublicProfileEvent()
}
