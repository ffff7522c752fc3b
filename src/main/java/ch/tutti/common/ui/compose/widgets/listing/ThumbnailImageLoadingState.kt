/*
 * Load phases of a thumbnail, which choose the overlay ThumbnailImage draws.
 */
package ch.tutti.common.ui.compose.widgets.listing

internal enum class ThumbnailImageLoadingState {
    LOADED,
    LOADING,
    FAILED
}
