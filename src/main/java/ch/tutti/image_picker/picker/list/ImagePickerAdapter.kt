/*
 * Feeds MediaStoreImage items into a RecyclerView, diffed with MediaStoreImage.diffCallback, and
 * picks a row type per item: a NewMediaStoreImage becomes a take-picture tile and any other item
 * becomes an image tile. The two constructor callbacks are passed down to those holders for click
 * handling.
 */
package ch.tutti.image_picker.picker.list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.image_picker.uimodel.MediaStoreImage
import ch.tutti.image_picker.uimodel.NewMediaStoreImage

class ImagePickerAdapter(
    val selectImage: (MediaStoreImage) -> Unit,
    val takePicture: () -> Unit
) :
    ListAdapter<MediaStoreImage, RecyclerView.ViewHolder>(
        MediaStoreImage.diffCallback
    ) {

    companion object {
        const val VIEW_TYPE_TAKE_PICTURE = 1
        const val VIEW_TYPE_IMAGE = 2
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The check is by type, not position, so a NewMediaStoreImage anywhere in the list gets
        // the take-picture layout.
        return if (item is NewMediaStoreImage) VIEW_TYPE_TAKE_PICTURE else VIEW_TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_IMAGE -> ImageViewHolder.create(parent, selectImage)
            VIEW_TYPE_TAKE_PICTURE -> TakePictureViewHolder.create(parent, takePicture)
            else -> throw IllegalArgumentException("Unknown Image type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Take-picture holders are skipped because they show no per-item data and set their click
        // listener when created.
        when (holder) {
            is ImageViewHolder -> {
                holder.bind(getItem(position))
            }
        }
    }
}
