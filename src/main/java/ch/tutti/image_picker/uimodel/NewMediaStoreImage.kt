/*
 * A marker item, with id -1 and no URI by default, that ImagePickerAdapter shows as a take-picture
 * tile.
 */
package ch.tutti.image_picker.uimodel

import android.net.Uri

data class NewMediaStoreImage(
    override val id: Long = -1,
    override val contentUri: Uri? = null
) : MediaStoreImage
