/*
 * An unselected gallery image with an id and an optional content URI.
 */
package ch.tutti.image_picker.uimodel

import android.net.Uri

data class DefaultMediaStoreImage(
    override val id: Long,
    override val contentUri: Uri?,
) : MediaStoreImage
