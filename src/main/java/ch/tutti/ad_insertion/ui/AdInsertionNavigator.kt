/*
 * Declares the screen-opening calls that the ad insertion UI depends on, and leaves how each
 * screen is reached to an implementation. Every open method takes a Context and an
 * ActivityResultLauncher<Intent>, so the result comes back through the launcher the caller
 * registered.
 */
package ch.tutti.ad_insertion.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import ch.tutti.common_domain.entities.promote.PromoteArgs

interface AdInsertionNavigator {

    /**
     * The implementation supplies this key string; it is not fixed here.
     */
    val PROMOTE_REQUEST_EXTRA_PAYMENT_METHOD: String

    fun openPlusSubscription(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
    )

    fun openProSubscription(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
    )

    fun openPromote(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        promoteArgs: PromoteArgs,
    )

    fun openGalleryPreview(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        images: List<String>,
        currentPhotoPosition: Int,
        imageRotation: HashMap<String, Int>,
        showListPreview: Boolean,
        showAds: Boolean,
        isEditMode: Boolean,
        contentGroup: String,
    )
}
