/*
 * Actions the picker sends to its view model: loading folders, loading one folder's images,
 * selecting an image and confirming the selection.
 */
package ch.tutti.image_picker.picker

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.image_picker.uimodel.MediaStoreFolder
import ch.tutti.image_picker.uimodel.MediaStoreImage

sealed class ImagePickerEvent : ViewEvent {
    object SendSelectedImagesClicked : ImagePickerEvent()
    data class LoadImages(val folder: MediaStoreFolder) : ImagePickerEvent()
    object LoadFolders : ImagePickerEvent()
    data class SelectImage(val input: MediaStoreImage) : ImagePickerEvent()
}
