/*
 * Lists the events the view can send, as a sealed class so a when over them can be exhaustive;
 * item events carry the list item, while external deletion and disabling carry only an item id.
 */
package ch.tutti.catalog.myads.event

import ch.tutti.catalog.event.ItemDeepLinkAction
import ch.tutti.catalog.myads.model.MyAdsListItem
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.DeletionReason
import ch.tutti.data.model.ad.ItemId

sealed class MyAdsFragmentEvents : ViewEvent {
    data class ViewCreated(val action: ItemDeepLinkAction? = null) : MyAdsFragmentEvents()
    data class ItemClicked(val item: MyAdsListItem) : MyAdsFragmentEvents()
    data class ItemActionClicked(val item: MyAdsListItem) : MyAdsFragmentEvents()
    data class AdDeletedExternally(val id: ItemId, val reason: DeletionReason) : MyAdsFragmentEvents()
    data class AdDisabledExternally(val id: ItemId) : MyAdsFragmentEvents()
}
