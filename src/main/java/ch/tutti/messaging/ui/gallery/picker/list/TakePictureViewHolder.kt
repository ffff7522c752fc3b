/*
 * Holds the tile that starts taking a new picture. It carries no data for each item, so its click
 * is wired once at creation and the adapter never binds it.
 */
package ch.tutti.messaging.ui.gallery.picker.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.messaging.databinding.ItemTakeImageBinding

class TakePictureViewHolder(
    binding: ItemTakeImageBinding,
    private val takePicture: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.takeImage.setOnClickListener { takePicture() }
    }

    companion object {
        fun create(parent: ViewGroup, takePicture: () -> Unit) = TakePictureViewHolder(
            ItemTakeImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), takePicture
        )
    }
}
