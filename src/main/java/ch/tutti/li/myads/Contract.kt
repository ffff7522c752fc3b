package ch.tutti.li.myads

import ch.tutti.api.models.shared.Item
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.DeletionReason
import ch.tutti.data.model.ad.ItemId
import ch.tutti.li.base.Contract.LiPresenter
import ch.tutti.li.base.Contract.LiView
import ch.tutti.li.myads.model.MyItem
import io.reactivex.Observable

/** The legacy my-ads list's view, presenter, dialogs and events, as MyAdsPresenter, its adapter and dialogs use them. */
object Contract {

    interface MyAdsView : LiView<MyItem> {
        fun promoteItem(item: Item)
        fun editItem(id: String)
        fun onRemoveItem(position: Int)
        fun updateItemWithId(id: String, item: MyItem)
        fun removeItemWithId(id: String)
        fun requestReview()
        fun onDeepLinkActionPerformed()
    }

    interface MyAdsPresenter : LiPresenter

    interface DeleteFeedbackView {
        val events: Observable<ViewEvent>
        fun showDialog(item: Item): Observable<ViewEvent>

        class DeleteFeedbackProvided(val id: ItemId, val reason: DeletionReason) : ViewEvent
    }

    object ViewEvents {
        class ItemRemoveEvent(val id: String) : ViewEvent
        class UpdateItemStateEvent(val id: String, val state: String) : ViewEvent
        class DeepLinkActionEvent(val action: Int, val id: String) : ViewEvent
    }

    object AdapterEvents {
        class AdSelected(val myItem: MyItem) : ViewEvent
        class AdAction(val myItem: MyItem, val action: Int) : ViewEvent
        class OutputFilter(val filterIndex: Int) : ViewEvent
    }
}
