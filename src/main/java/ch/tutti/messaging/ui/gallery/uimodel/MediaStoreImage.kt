/*
 * Defines the common shape of picker items and how DiffUtil compares them.
 */
package ch.tutti.messaging.ui.gallery.uimodel

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil

/** An image of the device's media store as the picker shows it. */
interface MediaStoreImage {
    val id: Long
    val contentUri: Uri?

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<MediaStoreImage>() {
            // Items match by id alone, so the selected and unselected forms of one image count as
            // the same item, and areContentsTheSame relies on each class's equals to detect the
            // change.
            override fun areItemsTheSame(oldItem: MediaStoreImage, newItem: MediaStoreImage): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: MediaStoreImage, newItem: MediaStoreImage): Boolean = oldItem == newItem
        }
    }
}

val MediaStoreImage.isSelected: Boolean
    get() = this is SelectedMediaStoreImage
