/*
 * Picks the ad actions to offer from the ad's state; each event carries the ad's id so its handler
 * knows which ad to act on.
 */
package ch.tutti.catalog.myads.extensions

import ch.tutti.catalog.event.PersonalAdViewEvent
import ch.tutti.data.model.account.MyAdState
import ch.tutti.data.model.account.MyItem

/**
 * INACTIVE and UNKNOWN ads fall to the else branch and get an empty list.
 */
fun MyItem.getAvailableActions(): List<PersonalAdViewEvent> = when (state) {
    MyAdState.ACTIVE -> listOf(
        PersonalAdViewEvent.SellFaster(id),
        PersonalAdViewEvent.EditAd(id),
        PersonalAdViewEvent.DisableAd(id),
        PersonalAdViewEvent.DeleteAd(id),
    )

    MyAdState.HIDDEN -> listOf(
        PersonalAdViewEvent.EnableAd(id),
        PersonalAdViewEvent.DeleteAd(id),
    )

    MyAdState.EXPIRED -> listOf(PersonalAdViewEvent.RenewAd(id))

    else -> listOf()
}
