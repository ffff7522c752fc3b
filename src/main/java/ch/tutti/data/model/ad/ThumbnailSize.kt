/*
 * Thumbnail size path segments; toString returns the segment that URL templates insert.
 */
package ch.tutti.data.model.ad

internal enum class ThumbnailSize(val size: String) {
    LARGE("mthumbs_400"),
    MEDIUM("mthumbs_300"),
    SMALL("mthumbs_220");

    override fun toString() = size
}
