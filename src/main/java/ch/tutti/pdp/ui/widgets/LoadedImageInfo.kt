package ch.tutti.pdp.ui.widgets

import coil.decode.DataSource

import java.io.Serializable

/**
 * Holds information about a loaded image.
 *
 * @property isLoaded specifies whether the image is loaded.
 * @property intrinsicWidth width of the loaded image.
 * @property intrinsicHeight height of the loaded image.
 * @property source specifies from where image is loaded from.
 */
internal data class LoadedImageInfo(
    val isLoaded: Boolean,
    val intrinsicWidth: Float,
    val intrinsicHeight: Float,
    val source: DataSource,
) : Serializable {
    /**
     * True only for a finished network load with a positive size, so cached loads and zero sizes
     * never count.
     */
    val isLoadedFromNetwork: Boolean
        get() = isLoaded &&
            source == DataSource.NETWORK &&
            intrinsicWidth > 0f &&
            intrinsicHeight > 0f

    companion object {
        /**
         * Not loaded, with a zero size, so isLoadedFromNetwork is false.
         */
        val Initial = LoadedImageInfo(false, 0F, 0F, DataSource.MEMORY_CACHE)
    }
}
