/*
 * Serializable screen input passed under EXTRA_KEY; images, currentPosition, contentGroup and
 * showAds have no defaults, so callers must set them.
 */
package ch.tutti.gallery_preview.ui

import java.io.Serializable

data class GalleryScreenParams(
    val images: List<String>,
    val currentPosition: Int,
    val rotations: Map<String, Int>? = null,
    val showEditOptions: Boolean = false,
    val contentGroup: String,
    val itemId: String? = null,
    val showListPreview: Boolean = true,
    val showAds: Boolean,
) : Serializable {
    companion object {
        const val EXTRA_KEY = "params"
    }
}
