/*
 * Shows one gallery image tile. It loads the image's content URI through Coil into the tile with
 * rounded corners, and marks a selection by shrinking the image and showing its selection count.
 * bind() must run on every reuse of the holder, because it resets the click listener, scale and
 * counter visibility from the current item.
 */
package ch.tutti.messaging.ui.gallery.picker.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.messaging.R
import ch.tutti.messaging.databinding.ItemGalleryImageBinding
import ch.tutti.messaging.ui.gallery.uimodel.MediaStoreImage
import ch.tutti.messaging.ui.gallery.uimodel.SelectedMediaStoreImage
import ch.tutti.messaging.ui.gallery.uimodel.isSelected
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

class ImageViewHolder(
    private val binding: ItemGalleryImageBinding,
    private val selectImage: (MediaStoreImage) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Corner radius in pixels, read once per holder from the keyline_1 dimension and used by the
     * rounded-corner transformation on each load.
     */
    val radius =
        binding.root.resources.getDimensionPixelSize(R.dimen.keyline_1).toFloat()

    fun bind(image: MediaStoreImage) {
        binding.image.apply {
            val loader = Coil.imageLoader(context)
            loader.enqueue(ImageRequest.Builder(context).apply {
                data(image.contentUri)
                target(binding.image)
                // The same drawable covers the tile while loading and after a failed load.
                placeholder(R.drawable.image_background)
                error(R.drawable.image_background)
                transformations(RoundedCornersTransformation(radius))
            }.build())
            setOnClickListener { selectImage(image) }
        }
        adjustScale(binding.image, image)
        adjustCounter(image)
    }

    private fun adjustCounter(image: MediaStoreImage) {
        if (image.isSelected) {
            // The cast cannot fail, because isSelected is true only for SelectedMediaStoreImage.
            val asSelected = image as SelectedMediaStoreImage
            binding.counter.text = asSelected.count.toString()
        }
        // Set on every bind, so a recycled holder that showed a count hides it when the image is
        // unselected.
        binding.counter.isVisible = image.isSelected
    }

    private fun adjustScale(view: ImageView, image: MediaStoreImage) {
        val scale = if (image.isSelected) 0.8f else 1f
        view.scaleX = scale
        view.scaleY = scale
    }

    companion object {
        fun create(parent: ViewGroup, selectImage: (MediaStoreImage) -> Unit) = ImageViewHolder(
            ItemGalleryImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), selectImage
        )
    }
}
