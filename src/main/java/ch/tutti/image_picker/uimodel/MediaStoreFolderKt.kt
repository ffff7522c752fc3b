@file:JvmName("MediaStoreFolderKt")

package ch.tutti.image_picker.uimodel

/**
 * Data-class equality, so any folder with id "-1" and name "All" matches.
 */
fun MediaStoreFolder.isAll() = this == MediaStoreFolder.ALL

fun MediaStoreFolder.isNotAll() = this != MediaStoreFolder.ALL
