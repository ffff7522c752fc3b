/*
 * Defines the closed set of one-off effects a public profile view model can emit as
 * ViewModelEffect values: navigation, dialogs, error messages, sharing and links. Objects carry no
 * data, while data classes carry what the receiver needs, such as a message, sort type, listing or
 * item id.
 */
package ch.tutti.public_profile.ui

import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

/**
 * Being sealed, every subtype is declared in this file, so a when expression over it must cover
 * each case and fails to compile when one is added.
 */
internal sealed class PublicProfileEffect : ViewModelEffect {

    data object NavigateBack : PublicProfileEffect()

    data object ScrollToTop : PublicProfileEffect()

    data object ShowNoInternetError : PublicProfileEffect()

    data object ShowMandatoryFetchError : PublicProfileEffect()

    data class ShowGenericError(val message: String?) : PublicProfileEffect()

    /**
     * The message may be null, so receivers of these three error effects must handle a missing
     * text.
     */
    data class ShowLoadMoreProfileFetchError(
        val message: String?,
        val sortType: ListingsSortType
    ) : PublicProfileEffect()

    data class ShowRefreshingListingsError(
        val message: String?,
        val sortType: ListingsSortType
    ) : PublicProfileEffect()

    data class ShowMyProfileSortError(
        val message: String?,
        val sortType: ListingsSortType
    ) : PublicProfileEffect()

    data class ShowFavoritesAuthenticationDialog(val item: CatalogItem.ListingItem) : PublicProfileEffect()

    data object OpenEditProfile : PublicProfileEffect()

    data class OpenSortDialog(
        val sortType: ListingsSortType,
    ) : PublicProfileEffect()

    data class OpenLink(val link: String) : PublicProfileEffect()

    data object OpenMoreOptionsDialog : PublicProfileEffect()

    data class SharePublicProfile(val publicProfile: PublicProfile) : PublicProfileEffect()

    data class OpenPdp(val itemId: ItemId) : PublicProfileEffect()

    data object ShowBlockAuthenticationDialog : PublicProfileEffect()

    data object ShowConfirmBlockUser : PublicProfileEffect()

    data object ShowBlockUserFailed : PublicProfileEffect()

    data object ShowBlockUserSuccessful : PublicProfileEffect()
}
