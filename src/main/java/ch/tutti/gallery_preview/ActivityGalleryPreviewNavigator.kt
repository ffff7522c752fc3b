/*
 * Opens the subscriptions screen for the gallery preview through an activity result launcher that
 * the caller registered beforehand.
 */
package ch.tutti.gallery_preview

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import ch.tutti.gallery_preview.ui.GalleryPreviewNavigator
import ch.tutti.subscriptions.ui.SubscriptionsActivity

class ActivityGalleryPreviewNavigator : GalleryPreviewNavigator {

    override fun openSubscriptions(
        launcher: ActivityResultLauncher<Intent>,
        context: Context,
    ) {
        // Launching through the launcher sends the screen's result back to whoever registered it.
        launcher.launch(SubscriptionsActivity.getIntent(context))
    }
}
