/*
 * Sealed set of view events: the screen opened, a banner ad loaded, or a click on the survey or
 * close action.
 */
package ch.tutti.ad_insertion.ui.success

import ch.tutti.advertising.ad.BannerAd
import ch.tutti.core.view.events.ViewEvent

sealed class AdSavedEvent : ViewEvent {
    object ScreenOpened : AdSavedEvent()

    data class AdLoaded(
        val bannerAd: BannerAd,
    ) : AdSavedEvent()

    object OpenSurveyClicked : AdSavedEvent()

    object CloseClicked : AdSavedEvent()
}
