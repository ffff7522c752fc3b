/*
 * An image counts as selected only when it is a SelectedMediaStoreImage.
 */
@file:JvmName("MediaStoreImageKt")

package ch.tutti.image_picker.uimodel

val MediaStoreImage.isSelected: Boolean
    get() {
        return this is SelectedMediaStoreImage
    }
