package ch.tutti.catalog.myads.event

import ch.tutti.core.view.events.ViewEvent

/**
 * The ViewModel events for [MyAdsFragment].
 *
 */
sealed class MyAdsViewEvent : ViewEvent {
    /**
     * Objects, since these events carry no payload.
     */
    object ViewCreated : MyAdsViewEvent()

    object LoadProfile : MyAdsViewEvent()
}
