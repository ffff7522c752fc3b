/*
 * Declares view and presenter contracts for showing Item lists, and an adapter event that carries
 * the selected Item.
 */
package ch.tutti.li.profile

import ch.tutti.api.models.shared.Item
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.li.base.Contract.LiPresenter
import ch.tutti.li.base.Contract.LiView

object Contract {

    interface ProfileAdsView : LiView<Item>

    interface ProfileAdsPresenter : LiPresenter

    object AdapterEvents {
        class AdSelected(val item: Item) : ViewEvent
    }

}
