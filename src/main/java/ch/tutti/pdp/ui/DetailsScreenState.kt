/*
 * Holds the immutable state of a listing details screen and derives from its loading, error and
 * item fields which views apply, such as shimmer, content, a loading overlay or an error.
 */
package ch.tutti.pdp.ui

import ch.tutti.advertising.ad.BannerAd
import ch.tutti.advertising.ad.NativeAd
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.core.viewmodel.state.ViewModelState

public data class DetailsScreenState(
    public val listingId: ItemId,
    public val shouldShowPromoteOnStart: Boolean,
    public val loading: Boolean = false,
    public val loadingError: DetailsLoadingError? = null,
    public val loadingPhoneInfo: Boolean = false,
    public val updatingFavorite: Boolean = false,
    public val itemWithReplyInfo: ItemWithReplyInfo? = null,
    public val publicProfile: PublicProfile? = null,
    public val showAllSpecs: Boolean = false,
    private val publicAccountId: String,
    public val textlinkAds: List<NativeAd>? = null,
    public val partnerBoxAds: List<NativeAd>? = null,
    public val galleryBannerAd: BannerAd? = null,
    public val areAdsEnabled: Boolean = true,
    public val carouselPage: Int = 0,
) : ViewModelState {

    /**
     * True only when a loaded item's account id equals publicAccountId; with no item loaded the
     * left side is null, so it is false.
     */
    public val isPersonalListing: Boolean
        get() = itemWithReplyInfo?.publicAccountId?.value == publicAccountId

    /**
     * Shimmer shows only before any item arrives and while no error is set.
     */
    public val isShimmerShown: Boolean
        get() {
            return loadingError == null && itemWithReplyInfo == null
        }

    /**
     * Needs an item already present, so this covers reloading over shown data, not the first load.
     */
    public val isLoadingShown: Boolean
        get() {
            return loading && itemWithReplyInfo != null
        }

    /**
     * Differs from isShimmerShown only in item nullness, so the two are never both true.
     */
    public val isDataShown: Boolean
        get() {
            return loadingError == null && itemWithReplyInfo != null
        }

    public val isItemNotFoundError: Boolean
        get() {
            return loadingError != null && loadingError is DetailsLoadingError.ItemNotFound
        }

    public val isGenericError: Boolean
        get() {
            return loadingError != null && loadingError is DetailsLoadingError.Generic
        }
}
