/*
 * One-off effects the picker reacts to: showing the limit dialog, or returning the chosen images
 * and closing.
 */
package ch.tutti.image_picker.picker

import ch.tutti.image_picker.uimodel.MediaStoreImage
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

internal sealed class ImagePickerEffect : ViewModelEffect {
    object MaxLimitReached : ImagePickerEffect()
    data class NavigateWithImages(val images: List<MediaStoreImage>) : ImagePickerEffect()
}
