/*
 * Carries the image URI and rotation read by the image upload request.
 */
package ch.tutti.ad_insertion.data.datasources

import android.net.Uri

data class UploadNewListingImageParams(
    val imageUri: Uri,
    val rotation: Int
)
