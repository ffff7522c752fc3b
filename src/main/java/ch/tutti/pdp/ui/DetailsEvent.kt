/*
 * Defines the closed set of events a view can emit, as a sealed hierarchy implementing ViewEvent.
 * Actions without data are singleton data objects, while actions that carry data are data classes
 * compared by their fields. Because the hierarchy is sealed, a `when` over DetailsEvent can be
 * exhaustive, so a new subtype must be handled wherever such a `when` is used as an expression.
 */
package ch.tutti.pdp.ui

import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.ExternalUrl

sealed class DetailsEvent : ViewEvent {
    data object BackClicked : DetailsEvent()

    data object AdFetchRequested : DetailsEvent()

    data object ShareClicked : DetailsEvent()

    data object AdLearnMoreClicked : DetailsEvent()

    data object AdLocationClicked : DetailsEvent()

    /**
     * The index is a plain Int with no range check here, so the emitter and handler must keep it
     * within the carousel's bounds.
     */
    data class CarouselPageChanged(val pageIndex: Int) : DetailsEvent()

    data object FavoriteClicked : DetailsEvent()

    data object MessageClicked : DetailsEvent()

    data object CallClicked : DetailsEvent()

    data object EditAdClicked : DetailsEvent()

    data object PauseAdClicked : DetailsEvent()

    /**
     * Pause and delete each have a separate confirm event, and nothing in this type makes the
     * confirm follow the first click.
     */
    data object ConfirmPauseAdClicked : DetailsEvent()

    data object DeleteAdClicked : DetailsEvent()

    data object ConfirmDeleteAdClicked : DetailsEvent()

    data object ScreenOpened : DetailsEvent()

    data object SellFasterClicked : DetailsEvent()

    data object ShowAllSpecsClicked : DetailsEvent()

    data class PublicProfileClicked(val publicAccountId: String) : DetailsEvent()

    data object SmsClicked : DetailsEvent()

    data object PhoneOptionsClicked : DetailsEvent()

    data class CarouselItemClicked(val currentPosition: Int) : DetailsEvent()

    data object SecurityTipsClicked : DetailsEvent()

    data object ReportAdClicked : DetailsEvent()

    data object RequestBlockClicked : DetailsEvent()

    data class DeleteFeedbackProvided(
        val id: ItemId,
        val reason: DeletionReason,
    ) : DetailsEvent()

    data class SimilarListingFavoriteClicked(val item: CatalogItem.ListingItem) : DetailsEvent()

    data object BlockClicked : DetailsEvent()

    data class SimilarListingClicked(
        val similarListing: CatalogItem.ListingItem,
        val itemPosition: Int,
    ) : DetailsEvent()

    data object ExternalPlatformsClicked : DetailsEvent()

    /**
     * Carries a raw String, unlike ExternalPlatformSelected, which wraps its target in
     * ExternalUrl.
     */
    data class ExternalLinkClicked(val url: String) : DetailsEvent()

    data class ExternalPlatformSelected(
        val url: ExternalUrl,
    ) : DetailsEvent()

    data class QuickReplyItemSelected(val adReplyItem: QuickReplyItem) : DetailsEvent()

    data class SellerWebsiteClicked(val websiteUrl: String) : DetailsEvent()
}
