/*
 * Shows image URIs in a RecyclerView, optionally preceded by a capture tile at position 0, so
 * every list lookup subtracts one while that tile is on. The adapter keeps no selection logic of
 * its own: taps go to AdapterListener, and the numbered badges change only once setSelectedItems
 * is called with the new set. Images come in through setImages. Each photo cell loads its image
 * with Picasso, rotated by the EXIF rotation when it can be read.
 */
package ch.tutti.ai.imagepick

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.tutti.R
import ch.tutti.util.ImageUtil

import com.squareup.picasso.Picasso

internal class ImagePickAdapter(private val mContext: Context, private val mAdapterListener: AdapterListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val imagesList = mutableListOf<Uri>()
    private var hasCaptureOption: Boolean = false
    /**
     * Badge numbers follow this set's iteration order; an empty set means nothing is picked.
     */
    private var selectedItems = setOf<Uri>()

    init {
        // Stable ids let RecyclerView match cells across notifyDataSetChanged; getItemId supplies
        // them.
        setHasStableIds(true)
    }

    fun setImages(images: List<Uri>) {
        imagesList.clear()
        imagesList.addAll(images)
        notifyDataSetChanged()
    }

    /**
     * This does not call notify, so changing it without a later refresh leaves RecyclerView with
     * stale counts and positions.
     */
    fun setCaptureOption(hasCaptureOption: Boolean) {
        this.hasCaptureOption = hasCaptureOption
    }

    override fun getItemViewType(position: Int): Int {
        return if (hasCaptureOption && position == 0) TYPE_CAPTURE else TYPE_PHOTO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder?
        if (viewType == TYPE_CAPTURE) {
            holder = CaptureHolder(
                LayoutInflater.from(mContext).inflate(R.layout.ai_image_capture_item, parent, false)
            )
        } else {
            holder = PhotoHolder(
                LayoutInflater.from(mContext).inflate(R.layout.ai_image_pick_item, parent, false)
            )
        }
        return holder
    }

    /**
     * Click listeners are set again on every bind, so a recycled holder always acts on the photo
     * it now shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CaptureHolder) {
            holder.itemView.setOnClickListener { mAdapterListener.onCaptureClicked() }
        }
        if (holder is PhotoHolder) {
            val photo: Uri = getItemInList(position)
            val selectedPosition: Int = getSelectedPosition(photo)
            holder.bind(mContext, photo, selectedPosition)
            holder.itemView.setOnClickListener { toggleItem(photo) }
        }
    }

    /**
     * The capture tile gets -1, and each photo uses its URI's hash code, so the same image keeps
     * its id after setImages reloads the list.
     */
    override fun getItemId(position: Int): Long {
        if (position == 0 && hasCaptureOption) {
            return -1
        }
        return imagesList[getPositionInList(position)].hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return if (hasCaptureOption) imagesList.size + 1 else imagesList.size
    }

    /**
     * Maps an adapter position to an imagesList index: with the capture tile, position 3 reads
     * index 2; without it, position 3 reads index 3.
     */
    private fun getPositionInList(position: Int): Int {
        return if (hasCaptureOption) position - 1 else position
    }

    private fun getItemInList(position: Int): Uri {
        return imagesList[getPositionInList(position)]
    }

    class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val photo: ImageView = itemView.findViewById(R.id.photo)
        private val pickPosition: TextView = itemView.findViewById(R.id.pick_position)
        private val pickBorder: View = itemView.findViewById(R.id.pick_border)

        fun bind(context: Context, photoUri: Uri, pickedPosition: Int) {
            var exifRotation: Int
            // EXIF is read only for content-provider URIs in a format ImageUtil supports; anything
            // else is drawn unrotated.
            if (ImageUtil.isFromContentProvider(photoUri) && ImageUtil.isImageFormatSupported(context, photoUri)) {
                exifRotation = ImageUtil.readExifRotationInfoFrom(context, photoUri)
                exifRotation = ImageUtil.convertRotationExifValueToDegrees(exifRotation, false)
            } else {
                exifRotation = 0
            }

            Picasso.get()
                .load(photoUri)
                // Fit the image to the available space
                .fit()
                // Rotate the image
                .rotate(exifRotation.toFloat())
                // Center crop the image from image's center
                .centerCrop()
                .into(photo)


            // pickedPosition comes from getSelectedPosition and is 1-based, or -1 when the photo
            // is not picked; INVISIBLE keeps the badge's space in the layout.
            if (pickedPosition >= 0) {
                pickPosition.text = String.format("%d", pickedPosition)
                pickPosition.visibility = View.VISIBLE
                pickBorder.visibility = View.VISIBLE
            } else {
                pickPosition.visibility = View.INVISIBLE
                pickBorder.visibility = View.INVISIBLE
            }
        }
    }

    class CaptureHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setSelectedItems(selected: Set<Uri>) {
        selectedItems = selected
        notifyDataSetChanged()
    }

    private fun isSelected(photoUri: Uri?): Boolean {
        return if (selectedItems.isNotEmpty()) {
            selectedItems.contains(photoUri)
        } else false
    }

    /**
     * Returns the URI's 1-based place in the selection: for a set iterating a, b, c, b gives 2; a
     * URI not in the set, or an empty set, gives -1.
     */
    private fun getSelectedPosition(photoUri: Uri?): Int {
        return if (selectedItems.isNotEmpty()) {
            val indexOf = selectedItems.indexOf(photoUri)
            if (indexOf >= 0) {
                indexOf + 1
            } else -1
        } else -1
    }

    /**
     * This only reports to the listener; selectedItems stays unchanged until setSelectedItems is
     * called.
     */
    private fun toggleItem(photoUri: Uri) {
        if (isSelected(photoUri)) {
            deselectItem(photoUri)
        } else {
            selectItem(photoUri)
        }
    }

    private fun selectItem(photoUri: Uri) {
        mAdapterListener.onImageSelected(photoUri)
    }

    private fun deselectItem(photoUri: Uri) {
        mAdapterListener.onImageDeselected(photoUri)
    }

    interface AdapterListener {
        fun onCaptureClicked()
        fun onImageSelected(photoUri: Uri)
        fun onImageDeselected(photoUri: Uri)
    }

    private companion object {
        const val TYPE_CAPTURE = 0
        const val TYPE_PHOTO = 1
    }
}
