package ch.tutti.pdp.ui

import androidx.annotation.StringRes
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.PostAuthAction
import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.data.model.ad.ExternalUrl
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

/**
 * One-shot events the details screen emits to its view layer, each case carrying only the data
 * needed to act on it. Because the class is sealed, a `when` over it used as an expression must
 * handle every case, so adding a case breaks such call sites until they do.
 */
sealed class DetailsEffect : ViewModelEffect {
    /** Effect fired to show the phone options. */
    data object ShowPhoneOptions : DetailsEffect()

    /** Effect fired to open the ad edit. */
    data class OpenAdEdit(val id: ItemId) : DetailsEffect()

    /** Effect fired to open the promote ad. */
    data class PromoteAd(val item: Item) : DetailsEffect()

    /** Effect fired to open the remove ad. */
    data class RemoveAd(val item: Item) : DetailsEffect()

    /** Effect fired when the ad is removed. */
    data class ShowAdRemoved(val id: ItemId, val deletionReason: DeletionReason) : DetailsEffect()

    /** Effect fired when the ad is paused. */
    data class ShowAdPaused(val id: ItemId) : DetailsEffect()

    /** Effect fired to open the map for the item. */
    data class OpenMap(val item: Item) : DetailsEffect()

    /** Effect fired to make a call to a specified phone number. */
    data class MakeCall(val phoneNumber: PhoneNumber) : DetailsEffect()

    /** Effect fired to send an SMS to a specified phone number. */
    data class SendSms(val phoneNumber: PhoneNumber) : DetailsEffect()

    /** Effect fired to navigate back. */
    data object NavigateBack : DetailsEffect()

    /** Effect fired to show a confirm delete dialog. */
    data object ShowConfirmAdDeletion : DetailsEffect()

    /** Effect fired to show a confirm pause dialog. */
    data object ShowConfirmAdPause : DetailsEffect()

    /** Effect fired to show a confirm block dialog. */
    data object ShowConfirmBlockUser : DetailsEffect()

    /** Effect fired when user is blocked successfully. */
    data object ShowBlockingUserSuccessful : DetailsEffect()

    /** Effect fired to show a report ad page. */
    data class ShowReportAd(val item: ItemWithReplyInfo) : DetailsEffect()

    /**
     * Effect fired to display a list of possible answers for the current ad.
     */
    data class ShowQuickReplyOptions(val options: List<QuickReplyItem>) : DetailsEffect()

    /**
     * Effect fired to open the reply to the ad with the selected quick reply.
     */
    data class OpenAdReply(val item: ItemWithReplyInfo, val quickReplyItem: QuickReplyItem) :
        DetailsEffect()

    /** Effect fired to display a dialog to ask to sign in or sign up. */
    data class ShowAuthenticationDialog(
        val postAuthAction: PostAuthAction,
        val params: List<Pair<String, Any>>? = null,
    ) : DetailsEffect()

    /** Effect fired to open the share of the listing. */
    data class OpenShareListing(val itemId: ItemId, val subject: String) : DetailsEffect()

    /** Effect fired to show the external platforms options. */
    data class ShowExternalPlatformsOptions(val aggregatedItem: AggregatedItem) : DetailsEffect()

    /** Effect fired to display security tips. */
    data object OpenSecurityTips : DetailsEffect()

    /** Effect fired to show a error message in the stateBar. */
    data class ShowStateBarErrorMessage(
        @StringRes val stringResId: Int,
        val message: String? = null,
        @StringRes val actionResId: Int = 0,
    ) : DetailsEffect()

    /** Effect fired to open the gallery. */
    data class OpenGallery(
        val imageUrls: List<String>,
        val currentPosition: Int,
        val itemId: String,
    ) : DetailsEffect()

    /** Effect fired to inform the user there is no internet connection. */
    data object ShowNoInternet : DetailsEffect()

    /**
     * This carries no data, so the page to open is fixed by whoever handles the effect.
     */
    data object OpenTuttiPlusPage : DetailsEffect()

    /**
     * This and the webview variant below carry the same `ExternalUrl`, so the choice between
     * browser and in-app webview is made by whoever emits the effect.
     */
    data class OpenExternalPlatformInBrowser(val url: ExternalUrl) : DetailsEffect()

    data class OpenExternalPlatformInWebview(val url: ExternalUrl) : DetailsEffect()

    /**
     * This takes a raw `String`, unlike the two external-platform effects above, which take an
     * `ExternalUrl`.
     */
    data class OpenExternalLink(val url: String) : DetailsEffect()

    data class OpenSellerWebsite(val websiteUrl: String) : DetailsEffect()

    /**
     * This `ItemId` is fully qualified because it comes from the `listing` package, while the
     * imported `ItemId` used by the other effects is the one from `listing.legacy`. The two are
     * separate types, so one cannot be passed where the other is expected.
     */
    data class OpenSimilarListing(
        val id: ch.tutti.common_domain.entities.listing.ItemId,
    ) : DetailsEffect()
    /**
     * The account is identified by a plain `String`, not by an id type like the other effects use.
     */
    data class OpenPublicProfile(
        val publicAccountId : String
    ) : DetailsEffect()
}
