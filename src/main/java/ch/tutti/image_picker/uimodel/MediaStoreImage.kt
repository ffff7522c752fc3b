package ch.tutti.image_picker.uimodel

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil

/** An image of the device's media store as the picker shows it. */
sealed interface MediaStoreImage {
    val id: Long
    val contentUri: Uri?

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<MediaStoreImage>() {
            override fun areItemsTheSame(oldItem: MediaStoreImage, newItem: MediaStoreImage): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: MediaStoreImage, newItem: MediaStoreImage): Boolean = oldItem == newItem
        }
    }
}
