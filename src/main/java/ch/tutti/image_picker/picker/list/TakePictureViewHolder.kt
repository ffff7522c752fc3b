/*
 * Shows the take-picture tile and calls the takePicture callback when its takeImage view is
 * tapped.
 */
package ch.tutti.image_picker.picker.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.image_picker.databinding.ItemTakeImageBinding

class TakePictureViewHolder(
    binding: ItemTakeImageBinding,
    private val takePicture: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The listener is set once here rather than in a bind step, because the tile does not change
     * with the item.
     */
    init {
        binding.takeImage.setOnClickListener {
            takePicture()
        }
    }

    companion object {
        fun create(parent: ViewGroup, takePicture: () -> Unit): TakePictureViewHolder {
            val view =
                ItemTakeImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TakePictureViewHolder(view, takePicture)
        }
    }
}
