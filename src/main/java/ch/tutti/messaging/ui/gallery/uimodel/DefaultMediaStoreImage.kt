/*
 * Plain gallery image identified by its media store id and content URI, with value equality over
 * both fields.
 */
package ch.tutti.messaging.ui.gallery.uimodel

import android.net.Uri

class DefaultMediaStoreImage(
    override val id: Long,
    override val contentUri: Uri?
) : MediaStoreImage {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Never equal to a SelectedMediaStoreImage with the same id, so toggling selection makes
        // DiffUtil see changed contents and rebind the tile.
        if (other !is DefaultMediaStoreImage) return false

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
        return "DefaultMediaStoreImage(id=$id, contentUri=$contentUri)"
    }

}
