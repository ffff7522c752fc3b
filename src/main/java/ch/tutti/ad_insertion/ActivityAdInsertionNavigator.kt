package ch.tutti.ad_insertion

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import ch.tutti.ad_insertion.ui.AdInsertionNavigator
import ch.tutti.common_domain.entities.promote.PromoteArgs
import ch.tutti.gallery_preview.ui.GalleryActivity
import ch.tutti.promote.view.PromoteActivity
import ch.tutti.subscriptions.ui.SubscriptionsActivity

/**
 * Starts ad insertion's targets through the caller's launchers, so their results come back to it.
 */
class ActivityAdInsertionNavigator : AdInsertionNavigator {

    override val PROMOTE_REQUEST_EXTRA_PAYMENT_METHOD: String = PromoteActivity.EXTRA_PAYMENT_METHOD

    override fun openPlusSubscription(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(SubscriptionsActivity.getIntent(context))
    }

    override fun openProSubscription(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(
            SubscriptionsActivity.getIntent(context, SubscriptionsActivity.InitialDestination.SUBSCRIPTION_PROMOTION),
        )
    }

    override fun openPromote(context: Context, launcher: ActivityResultLauncher<Intent>, promoteArgs: PromoteArgs) {
        launcher.launch(PromoteActivity.createIntent(context, promoteArgs))
    }

    override fun openGalleryPreview(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        images: List<String>,
        currentPhotoPosition: Int,
        imageRotation: HashMap<String, Int>,
        showListPreview: Boolean,
        showAds: Boolean,
        isEditMode: Boolean,
        contentGroup: String,
    ) {
        launcher.launch(
            GalleryActivity.createIntent(
                context = context,
                images = images,
                currentImagePosition = currentPhotoPosition,
                isFreeProfile = false,
                isEditMode = isEditMode,
                itemId = null,
                showAds = showAds,
                contentGroup = contentGroup,
            ),
        )
    }
}
