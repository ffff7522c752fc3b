/*
 * Callback for a tap on a gallery image, given by its position.
 */
package ch.tutti.ui.listener

interface GalleryListener {
    fun onImageClicked(position: Int)
}
