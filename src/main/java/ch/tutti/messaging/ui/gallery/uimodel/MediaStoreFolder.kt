package ch.tutti.messaging.ui.gallery.uimodel

/**
 * Compares by equality against the ALL folder.
 */
val MediaStoreFolder.isAll: Boolean
    get() = this == MediaStoreFolder.ALL

val MediaStoreFolder.isNotAll: Boolean
    get() = this.isAll.not()
