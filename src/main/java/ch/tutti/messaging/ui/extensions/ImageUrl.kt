/*
 * Wraps an optional thumbnail name in an ImageUrl, or gives null.
 */
package ch.tutti.messaging.ui.extensions

import ch.tutti.common_domain.entities.listing.legacy.ImageUrl

internal fun createThumbnailUrl(thumbnailName: String?): ImageUrl? {
    return thumbnailName?.let { ImageUrl(it) }
}
