/*
 * Selected gallery image with its selection count, taking its id and URI from the wrapped
 * DefaultMediaStoreImage.
 */
package ch.tutti.messaging.ui.gallery.uimodel

import android.net.Uri

data class SelectedMediaStoreImage(
    val count: Int,
    val image: DefaultMediaStoreImage
) : MediaStoreImage {
    override val id: Long
        get() = image.id
    override val contentUri: Uri?
        get() = image.contentUri

    override fun equals(other: Any?): Boolean {
        // A change in count alone makes the contents differ and the tile rebind.
        return other is SelectedMediaStoreImage && count == other.count && image == other.image
    }

}
