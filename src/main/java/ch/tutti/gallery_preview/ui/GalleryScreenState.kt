/*
 * Holds the immutable state of the gallery preview screen: the images, the start position and
 * per-image rotations, flags for ads and editing, and the derived visibility of the list preview.
 */
package ch.tutti.gallery_preview.ui

import ch.tutti.advertising.ad.BannerAd
import ch.tutti.core.viewmodel.state.ViewModelState

data class GalleryScreenState(
    val itemId: String?,
    val showAds: Boolean,
    val images: List<String>,
    val initialPosition: Int,
    val rotations: Map<String, Int>?,
    val showEditOptions: Boolean,
    val contentGroup: String,
    val isImmersive: Boolean = false,
    val showListPreview: Boolean,
    val placementsState: GalleryPlacementsState? = null,
    val bannerAd: BannerAd? = null,
) : ViewModelState {
    /**
     * Ads take precedence: showListPreview true with showAds true yields false.
     */
    val isListPreviewVisible : Boolean get() = showListPreview && !showAds
}
