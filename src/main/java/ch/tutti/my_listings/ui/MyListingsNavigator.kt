package ch.tutti.my_listings.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId

/**
 * Opens the screens reached from my listings.
 */
interface MyListingsNavigator {
    fun openPromote(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        item: CatalogItem.ListingItem,
        sourcePage: String,
    )

    fun openPdp(context: Context, launcher: ActivityResultLauncher<Intent>, itemId: ItemId)

    fun openAdInsertion(context: Context, launcher: ActivityResultLauncher<Intent>, itemId: ItemId)

    fun openDeleteFeedbackDialog(
        context: Context,
        item: CatalogItem.ListingItem,
        onReasonSelected: (reason: DeletionReason) -> Unit,
    )
}
