/*
 * Declares one navigation action that opens subscriptions, given a result launcher and a context
 * supplied by the caller.
 */
package ch.tutti.gallery_preview.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface GalleryPreviewNavigator {

    fun openSubscriptions(launcher: ActivityResultLauncher<Intent>, context: Context)
}
