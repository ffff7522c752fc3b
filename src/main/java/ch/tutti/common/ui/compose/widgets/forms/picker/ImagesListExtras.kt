/*
 * Builds the trailing entry of an image list, fading between an add-more tile and an upgrade tile
 * as the image count moves against the limit. Both tiles receive the current images list, and each
 * click is forwarded to one of the two callbacks.
 */
package ch.tutti.common.ui.compose.widgets.forms.picker

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ch.tutti.common.ui.models.MediaImageUiModel

// Trailing list entry: "add more" while below the limit, "upgrade" once the limit is reached.
private class ImagesListExtras(
    private val images: List<MediaImageUiModel>,
    private val maxImages: Int,
    private val showUpgradeForMoreImages: Boolean,
    private val onAddMoreClicked: () -> Unit,
    private val onUpgradeForMoreImages: () -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            // Shown only while below the limit, for example 3 of 5 images; the strict comparison
            // hides it at 5 and beyond.
            AnimatedVisibility(
                visible = images.size < maxImages,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                ImagesListAddMore(
                    images = images,
                    onImageClicked = onAddMoreClicked,
                )
            }
            // Needs exactly maxImages, for example 5 of 5, plus the upgrade flag; this and the
            // add-more check cannot both hold, so at most one tile shows, and with more images
            // than the limit neither does.
            AnimatedVisibility(
                visible = images.size == maxImages && showUpgradeForMoreImages,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                ImagesListUpgrade(
                    images = images,
                    onUpgradeClicked = onUpgradeForMoreImages,
                )
            }
        }
    }
}
