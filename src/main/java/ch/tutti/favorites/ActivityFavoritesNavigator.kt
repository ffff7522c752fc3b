/*
 * Opens the details screen for a favorited item through a launcher the caller supplies.
 */
package ch.tutti.favorites

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import ch.tutti.favorites.ui.FavoritesNavigator
import ch.tutti.pdp.ui.DetailsActivity

internal class ActivityFavoritesNavigator : FavoritesNavigator {
    override fun openDetails(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        itemId: String,
    ) {
        val intent = DetailsActivity.getIntent(context, itemId)

        // Launching through the launcher sends the details screen's result back to the caller.
        launcher.launch(intent)
    }
}
