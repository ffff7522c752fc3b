/*
 * Opens the my-listings destinations, meaning promotion, item details, ad insertion and a
 * delete-feedback sheet, on behalf of the my-listings UI. The three screen methods build an
 * activity intent and start it through the caller's ActivityResultLauncher, so any result goes
 * back to the caller's registered callback. The delete flow instead shows a bottom sheet and
 * reports the chosen reason through a callback, and no state is kept between calls.
 */
package ch.tutti.my_listings

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import ch.tutti.ad_insertion.AdInsertionActivity
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.delete_feedback.DeleteFeedbackBottomSheetDialog
import ch.tutti.my_listings.ui.MyListingsNavigator
import ch.tutti.pdp.ui.DetailsActivity
import ch.tutti.promote.view.PromoteActivity

class ActivityMyListingsNavigator : MyListingsNavigator {
    override fun openPromote(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        item: CatalogItem.ListingItem,
        sourcePage: String,
    ) {
        launcher.launch(PromoteActivity.createIntent(context, item, sourcePage))
    }

    override fun openPdp(context: Context, launcher: ActivityResultLauncher<Intent>, itemId: ItemId) {
        launcher.launch(DetailsActivity.getIntent(context, itemId))
    }

    override fun openAdInsertion(context: Context, launcher: ActivityResultLauncher<Intent>, itemId: ItemId) {
        // The wrapped ItemId is unwrapped to its raw value for the intent.
        launcher.launch(AdInsertionActivity.createIntent(context, itemId.value, null))
    }

    override fun openDeleteFeedbackDialog(context: Context, item: CatalogItem.ListingItem, onReasonSelected: (reason: DeletionReason) -> Unit) {
        // Only the selected reason is passed on; the sheet's first callback argument is ignored,
        // and show receives the item's id.
        DeleteFeedbackBottomSheetDialog(context) { _, reason ->
            onReasonSelected(reason)
        }.show(item.id)
    }
}
