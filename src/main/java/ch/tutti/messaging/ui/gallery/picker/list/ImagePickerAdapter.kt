/*
 * Feeds the gallery picker grid from a list of MediaStoreImage items and draws the take-picture
 * entry and ordinary images with separate holders. ListAdapter diffs each submitted list with
 * MediaStoreImage.diffCallback. The view type picked per item decides which holder create()
 * builds, and the two callbacks passed in are forwarded to those holders.
 */
package ch.tutti.messaging.ui.gallery.picker.list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.messaging.ui.gallery.uimodel.MediaStoreImage
import ch.tutti.messaging.ui.gallery.uimodel.NewMediaStoreImage

class ImagePickerAdapter(
    private val selectImage: (MediaStoreImage) -> Unit,
    private val takePicture: () -> Unit
) :
    ListAdapter<MediaStoreImage, RecyclerView.ViewHolder>(MediaStoreImage.diffCallback) {

    // View type 1 is the "take picture" tile, 2 a gallery image
    override fun getItemViewType(position: Int) =
        if (getItem(position) is NewMediaStoreImage) 1 else 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> TakePictureViewHolder.create(parent, takePicture)
            2 -> ImageViewHolder.create(parent, selectImage)
            else -> throw IllegalArgumentException("Unknown Image type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only image holders need data for their position; the take-picture holder set up its
        // click listener when it was created.
        when (holder) {
            is ImageViewHolder -> holder.bind(getItem(position))
        }
    }

    companion object
}
