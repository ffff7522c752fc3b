/*
 * Draws one gallery image as a rounded thumbnail and marks its selection. A selected image is
 * shrunk and shows its count, while an unselected one is full size with no counter. bind resets
 * the listener, scale and counter each time, so a recycled holder shows nothing left over from its
 * last item.
 */
package ch.tutti.image_picker.picker.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.image_picker.R
import ch.tutti.image_picker.databinding.ItemGalleryImageBinding
import ch.tutti.image_picker.uimodel.MediaStoreImage
import ch.tutti.image_picker.uimodel.SelectedMediaStoreImage
import ch.tutti.image_picker.uimodel.isSelected
import coil.load
import coil.transform.RoundedCornersTransformation

class ImageViewHolder(
    private val binding: ItemGalleryImageBinding,
    private val selectImage: (MediaStoreImage) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Corner radius in pixels, read from keyline_1 once per holder.
     */
    val radius = binding.root.resources.getDimensionPixelSize(R.dimen.keyline_1).toFloat()

    fun bind(image: MediaStoreImage) {
        binding.image.load(image.contentUri) {
            placeholder(R.drawable.image_background)
            error(R.drawable.image_background)
            transformations(RoundedCornersTransformation(radius))
        }

        // Setting the listener again on each bind makes a recycled holder report the current
        // image, not the one it showed before.
        binding.image.setOnClickListener {
            selectImage(image)
        }

        adjustScale(binding.image, image)

        adjustCounter(image)
    }

    // Selected images are shrunk slightly to mark them
    private fun adjustScale(imageView: ImageView, image: MediaStoreImage) {
        val scale: Float = if (image.isSelected) {
            0.8f
        } else {
            1f
        }
        imageView.scaleX = scale
        imageView.scaleY = scale
    }

    private fun adjustCounter(image: MediaStoreImage) {
        // isSelected is true only for SelectedMediaStoreImage, so this cast matches it.
        if (image.isSelected) {
            val selectedImage = image as SelectedMediaStoreImage
            binding.counter.text = selectedImage.count.toString()
        }
        // Visibility is set on every bind so that a reused holder hides the counter of a
        // previously selected image.
        binding.counter.visibility = if (image.isSelected) View.VISIBLE else View.GONE
    }

    companion object {
        fun create(parent: ViewGroup, selectImage: (MediaStoreImage) -> Unit): ImageViewHolder {
            val view =
                ItemGalleryImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ImageViewHolder(view, selectImage)
        }
    }
}
