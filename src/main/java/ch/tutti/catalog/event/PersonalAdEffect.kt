/*
 * Effects for a user's own ad: promote, open editing, a deletion flow (confirm, remove, removed
 * with a reason) and a pause flow (confirm, paused).
 */
package ch.tutti.catalog.event

import ch.tutti.data.model.ad.DeletionReason
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed interface PersonalAdEffect : ViewModelEffect {
    data class PromoteAd(val item: Item) : PersonalAdEffect
    data class OpenAdEdit(val id: ItemId) : PersonalAdEffect

    /**
     * Confirmation steps are singleton objects because they carry no data.
     */
    object ConfirmAdDeletion: PersonalAdEffect
    data class RemoveAd(val item: Item) : PersonalAdEffect
    data class AdRemoved(
        val id: ItemId,
        val deletionReason: DeletionReason
    ) : PersonalAdEffect

    object ConfirmAdPause: PersonalAdEffect
    data class AdPaused(val id: ItemId): PersonalAdEffect
}
