/*
 * Models loading a gallery banner placement as three mutually exclusive states, matched
 * exhaustively through the sealed hierarchy.
 */
package ch.tutti.gallery_preview.ui

import ch.tutti.advertising.placement.BannerPlacement

sealed class GalleryPlacementsState {
    data object Loading : GalleryPlacementsState()

    data object NotLoaded : GalleryPlacementsState()

    /**
     * The only state that carries a placement.
     */
    data class Loaded(val placement: BannerPlacement) : GalleryPlacementsState()
}
