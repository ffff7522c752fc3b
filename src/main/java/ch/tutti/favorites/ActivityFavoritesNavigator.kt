package ch.tutti.favorites

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.favorites.ui.FavoritesNavigator
import ch.tutti.pdp.ui.DetailsActivity

/**
 * Opens the details screen through the caller's result launcher, so the calling screen receives
 * whatever result the details screen sets when it closes.
 */
internal class ActivityFavoritesNavigator : FavoritesNavigator {
    override fun openDetails(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        itemId: ItemId,
    ) {
        // Favorites always show the contact-seller option and mark the listing as read when
        // opened.
        val intent = DetailsActivity.getIntent(
            context = context,
            listingId = itemId,
            shouldHideContactSeller = false,
            markAsRead = true,
        )

        launcher.launch(intent)
    }
}
