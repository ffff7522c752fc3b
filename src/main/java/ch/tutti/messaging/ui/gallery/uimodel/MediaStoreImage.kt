package ch.tutti.messaging.ui.gallery.uimodel

/**
 * Selection is encoded by type, not a flag; wrapping an image marks it selected.
 */
val MediaStoreImage.isSelected: Boolean
    get() = this is SelectedMediaStoreImage
