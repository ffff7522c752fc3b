package ch.tutti.catalog.details.events

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.ItemId

/** What the user does on the legacy details pager and its pages. */
sealed interface DetailViewEvent : ViewEvent {
    /** The listing whose page the pager should show. */
    data class InitialPositionEvent(val itemId: ItemId) : DetailViewEvent

    data class PagerSwipeEvent(val oldPosition: Int, val newPosition: Int, val itemId: ItemId) : DetailViewEvent

    object ListingViewedEvent : DetailViewEvent

    object FetchAdInformation : DetailViewEvent

    object ShowAdLocation : DetailViewEvent

    object ShowAllSpecs : DetailViewEvent

    data class OpenExternalLink(val url: String) : DetailViewEvent

    data class CarouselItemSelected(val currentPosition: Int) : DetailViewEvent

    sealed interface ShowContactOptionsEvent : DetailViewEvent {
        object ShowContactOptions : ShowContactOptionsEvent

        /** The same request, made again after the login it needed. */
        object ShowContactOptionsAfterLogin : ShowContactOptionsEvent
    }
}
