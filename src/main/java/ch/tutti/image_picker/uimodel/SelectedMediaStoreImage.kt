/*
 * Wraps a DefaultMediaStoreImage with a count, which ImageViewHolder shows as its counter, and
 * forwards id and contentUri to the wrapped image.
 */
package ch.tutti.image_picker.uimodel

import android.net.Uri

data class SelectedMediaStoreImage(
    val count: Int,
    val image: DefaultMediaStoreImage
) : MediaStoreImage {
    override val id: Long
        get() = image.id
    override val contentUri: Uri?
        get() = image.contentUri
}
