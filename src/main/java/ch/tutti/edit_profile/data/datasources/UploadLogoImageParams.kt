/*
 * Carries the image Uri that UploadLogoImageNetworkRequest turns into a logo upload.
 */
package ch.tutti.edit_profile.data.datasources

import android.net.Uri

data class UploadLogoImageParams(val imageUri: Uri)
