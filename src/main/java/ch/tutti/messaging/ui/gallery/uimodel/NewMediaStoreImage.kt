/*
 * Marks the take-picture entry in the picker list, which the adapter gives its own view type.
 */
package ch.tutti.messaging.ui.gallery.uimodel

import android.net.Uri

class NewMediaStoreImage(
    override val id: Long = -1L,
    override val contentUri: Uri? = null
) : MediaStoreImage {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewMediaStoreImage) return false

        if (id != other.id) return false
        if (contentUri != other.contentUri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (contentUri?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NewMediaStoreImage(id=$id, contentUri=$contentUri)"
    }


}
