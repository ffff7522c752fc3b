/*
 * Keeps fixed composable lambdas that render the picker widgets with sample data and do-nothing
 * callbacks: an empty picker, a reorderable three-image picker, cover tiles in plain, loading and
 * error states, and disabled add-more and upgrade cards. Only lambda_2 holds state, a remembered
 * image list that its onSwap callback replaces.
 */
package ch.tutti.common.ui.compose.widgets.forms.picker

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.models.MediaImageUiModel

/**
 * Lets the literal sizes and counts below, such as 200.dp and maxImages = 5, pass the magic-number
 * check.
 */
@Suppress("MagicNumber")
internal object `ComposableSingletons$FormImagePickerKt` {

    /**
     * Picker with an empty images list and no upgrade option; every callback is a no-op, so
     * interacting with it changes nothing.
     */
    internal val lambda_1: @UiComposable @Composable () -> Unit = {
        FormImagePicker(
            modifier = Modifier.padding(ProductTheme.dimensions.TWO_GRID_UNIT),
            onImageClicked = {},
            onAddMoreClicked = {},
            onEditClicked = {},
            onRemoveClicked = {},
            onImageUploadRetry = {},
            onUpgradeForMoreImages = {},
            onSwap = { _, _ -> },
            images = emptyList(),
            maxImages = 5,
            imageCountUpgradable = false
        )
    }

    /**
     * remember keeps the list across recompositions; onSwap copies it, exchanges the two positions
     * and assigns the copy, which recomposes the picker. For example onSwap(0, 2) on images 1, 2,
     * 3 yields 3, 2, 1; an index outside 0..2 throws IndexOutOfBoundsException.
     */
    internal val lambda_2: @UiComposable @Composable () -> Unit = {
        var images by remember {
            // The state holds a read-only list, so reorders must replace the whole value rather
            // than edit it in place.
            mutableStateOf(
                listOf(
                    MediaImageUiModel(uri = Uri.parse("image 1")),
                    MediaImageUiModel(uri = Uri.parse("image 2")),
                    MediaImageUiModel(uri = Uri.parse("image 3"))
                )
            )
        }

        Surface(modifier = Modifier.fillMaxSize()) {
            // Only onSwap changes state here; the other callbacks do nothing.
            FormImagePicker(
                modifier = Modifier.padding(ProductTheme.dimensions.TWO_GRID_UNIT),
                onImageClicked = {},
                onAddMoreClicked = {},
                onEditClicked = {},
                onRemoveClicked = {},
                onImageUploadRetry = {},
                onUpgradeForMoreImages = {},
                onSwap = { first, second ->
                    val tmp = images[first]
                    val swappedList = images.toMutableList()
                    swappedList[first] = images[second]
                    swappedList[second] = tmp
                    images = swappedList
                },
                images = images,
                maxImages = 5,
                imageCountUpgradable = false
            )
        }
    }

    /**
     * A single 200.dp tile marked as the cover (first) image, with its drag indicator shown.
     */
    internal val lambda_3: @UiComposable @Composable () -> Unit = {
        MediaImage(
            modifier = Modifier.size(200.dp),
            image = MediaImageUiModel(uri = Uri.parse("")),
            isCover = true,
            onRemoveClicked = {},
            onEditClicked = {},
            onImageClicked = {},
            onImageUploadRetry = {},
            showDragIndicator = true
        )
    }

    /**
     * Add-more card in its disabled state, with a click handler that does nothing.
     */
    internal val lambda_4: @UiComposable @Composable () -> Unit = {
        AddMoreCard(
            isDisabled = true,
            onAddMoreClicked = {}
        )
    }

    /**
     * Upgrade card, likewise disabled with a no-op click.
     */
    internal val lambda_5: @UiComposable @Composable () -> Unit = {
        UpgradeToProCard(
            isDisabled = true,
            onUpgradeToProClicked = {}
        )
    }

    /**
     * Same cover tile as lambda_3, but its model carries only loading = true and no uri.
     */
    internal val lambda_6: @UiComposable @Composable () -> Unit = {
        MediaImage(
            modifier = Modifier.size(200.dp),
            image = MediaImageUiModel(loading = true),
            isCover = true,
            onRemoveClicked = {},
            onEditClicked = {},
            onImageClicked = {},
            onImageUploadRetry = {},
            showDragIndicator = true
        )
    }

    /**
     * Cover tile whose model is flagged as failed; the retry callback is a no-op, so retrying has
     * no effect.
     */
    internal val lambda_7: @UiComposable @Composable () -> Unit = {
        MediaImage(
            modifier = Modifier.size(200.dp),
            image = MediaImageUiModel(error = true),
            isCover = true,
            onRemoveClicked = {},
            onEditClicked = {},
            onImageClicked = {},
            onImageUploadRetry = {},
            showDragIndicator = true
        )
    }
}
