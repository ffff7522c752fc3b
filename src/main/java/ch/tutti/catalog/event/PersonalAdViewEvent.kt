/*
 * Actions a user can take on one of their own ads, each naming the ad by its id.
 */
package ch.tutti.catalog.event

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.ItemId

/**
 * The id passed to the base class is not stored as a property, so reading id needs the concrete
 * subclass.
 */
sealed class PersonalAdViewEvent (id: ItemId): ViewEvent{
    data class SellFaster (val id: ItemId): PersonalAdViewEvent(id)
    data class EditAd (val id: ItemId): PersonalAdViewEvent(id)
    data class DisableAd (val id: ItemId): PersonalAdViewEvent(id)
    data class EnableAd (val id: ItemId): PersonalAdViewEvent(id)
    data class RenewAd (val id: ItemId): PersonalAdViewEvent(id)
    data class DeleteAd (val id: ItemId): PersonalAdViewEvent(id)
}
