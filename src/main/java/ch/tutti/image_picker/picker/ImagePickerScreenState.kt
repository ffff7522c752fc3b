/*
 * Immutable view model state for the picker, holding the selection limit, the loaded images and
 * folders, and the chosen folder, if any.
 */
package ch.tutti.image_picker.picker

import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.image_picker.uimodel.MediaStoreFolder
import ch.tutti.image_picker.uimodel.MediaStoreImage
import ch.tutti.image_picker.uimodel.isSelected

internal data class ImagePickerScreenState(
    val maxImages: Int,
    val images: List<MediaStoreImage> = emptyList(),
    val folders: List<MediaStoreFolder> = emptyList(),
    val selectedFolder: MediaStoreFolder? = null
) : ViewModelState {
    /**
     * Recomputed from the image list on every read, so it always matches the current selections;
     * for example, three selected images out of ten give 3.
     */
    val counter: Int
        get() = images.count { it.isSelected }
}
