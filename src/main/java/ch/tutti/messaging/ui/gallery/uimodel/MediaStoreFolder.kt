/*
 * Folder choice for the gallery, with ALL as a fixed sentinel value.
 */
package ch.tutti.messaging.ui.gallery.uimodel

data class MediaStoreFolder(
    val id: String,
    val name: String,
) {
    companion object {
        val ALL = MediaStoreFolder(id = (-1).toString(), name = "All")
    }
}

/**
 * Uses data-class equality, so both id and name must match ALL.
 */
val MediaStoreFolder.isAll: Boolean
    get() = this == MediaStoreFolder.ALL

val MediaStoreFolder.isNotAll: Boolean
    get() = this.isAll.not()
