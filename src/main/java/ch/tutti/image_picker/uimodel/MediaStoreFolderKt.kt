/*
 * Tests whether a folder is ALL, using data-class equality on both id and name.
 */
@file:JvmName("MediaStoreFolderKt")

package ch.tutti.image_picker.uimodel

val MediaStoreFolder.isAll: Boolean get() = this == MediaStoreFolder.ALL

val MediaStoreFolder.isNotAll: Boolean get() = this != MediaStoreFolder.ALL
