/*
 * Draws one picked image as a rounded tile in a Compose form picker, loading the picture
 * asynchronously and turning it by the model's orientation value. All layers sit in one Box, and
 * later children draw on top of earlier ones: picture, loading veil, error veil, drag handle,
 * cover badge, remove button, then edit button. The model's loading flag disables both the tile
 * click and the remove button, while its error flag adds a veil with its own retry click. Every
 * action comes from the caller as a lambda, and the only remembered state is the image painter.
 */
package ch.tutti.common.ui.compose.widgets.forms.picker

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.models.MediaImageUiModel

import coil.compose.rememberAsyncImagePainter

/**
 * Renders the tile from the model's uri or path, rotation, loading and error fields. The caller
 * sets the overlays with isCover, showDragIndicator and an optional onEditClicked, and scale is
 * passed straight to the picture.
 */
@Composable
@Suppress("LongMethod", "CyclomaticComplexMethod")
fun MediaImage(
    modifier: Modifier = Modifier,
    image: MediaImageUiModel,
    isCover: Boolean = false,
    onRemoveClicked: () -> Unit,
    onEditClicked: (() -> Unit)? = null,
    onImageClicked: () -> Unit,
    onImageUploadRetry: () -> Unit,
    showDragIndicator: Boolean = false,
    scale: ContentScale = ContentScale.Crop
) {
    // EXIF orientation values mapped to rotation degrees
    val rotation = when (image.rotation) {
        // For example, orientation 6 gives 90f, so the picture is turned a quarter turn clockwise.
        // Any other value, including 1, falls through to 0f and the picture is drawn unturned.
        6 -> 90f
        3 -> 180f
        8 -> 270f
        else -> 0f
    }
    // The background is painted before the clip with the same medium shape, so the rounded fill
    // and the clipped children share one outline. The click is disabled during loading so a
    // half-uploaded image cannot be opened.
    Box(
        modifier = modifier
            .background(ProductTheme.colors.background, ProductTheme.shapes.medium)
            .clip(ProductTheme.shapes.medium)
            .clickable(enabled = !image.loading, onClick = onImageClicked)
    ) {
        // The uri is preferred, and the path is handed to Coil only when the uri is null. The
        // rotation is a draw-time transform, so it does not change the measured size from
        // fillMaxSize.
        Image(
            painter = rememberAsyncImagePainter(image.uri ?: image.path),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .rotate(rotation),
            contentScale = scale
        )

        if (image.loading) {
            // This box has no size modifier, so it wraps the spinner instead of covering the whole
            // tile. Its translucent fill is only a small rounded backdrop behind the indicator.
            Box(
                Modifier
                    .background(
                        ProductTheme.colors.background.copy(alpha = ContentAlpha.medium),
                        ProductTheme.shapes.medium
                    )
                    .align(Alignment.Center)
                    .clip(shape = ProductTheme.shapes.medium)
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(ProductTheme.dimensions.THREE_GRID_UNIT),
                    color = AtomColors.Shades.base50,
                    strokeWidth = 2.dp
                )
            }
        }

        // The error layer fills the tile. A tap anywhere on it triggers a retry and does not open
        // the image.
        if (image.error) {
            // Nothing here checks the loading flag, so if both flags are set, this veil draws
            // above the loading spinner.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        ProductTheme.colors.error.copy(alpha = ContentAlpha.medium),
                        ProductTheme.shapes.medium
                    )
                    .clip(shape = ProductTheme.shapes.medium)
                    .clickable(onClick = onImageUploadRetry)
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_crouton_retry),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center),
                    tint = ProductTheme.colors.onError
                )
            }
        }

        // The handle is only drawn here and no drag gesture is attached to it. It sits in the
        // top-start corner, opposite the remove button.
        if (showDragIndicator) {
            Icon(
                painter = painterResource(id = R.drawable.ic_drag_indicator),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        horizontal = ProductTheme.dimensions.ONE_GRID_UNIT,
                        vertical = ProductTheme.dimensions.ONE_GRID_UNIT
                    )
                    .align(Alignment.TopStart)
                    .size(20.dp),
                tint = AtomColors.Shades.base50
            )
        }

        if (isCover) {
            // The outer padding insets the badge from the tile edge and the background follows it.
            // The inner padding then keeps the colored fill around the text. The 100.dp cap lets a
            // long label wrap instead of widening the badge.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        horizontal = ProductTheme.dimensions.ONE_GRID_UNIT,
                        vertical = ProductTheme.dimensions.ONE_GRID_UNIT
                    )
                    .background(AtomColors.Shades.base50, ProductTheme.shapes.small)
                    .padding(
                        horizontal = ProductTheme.dimensions.ONE_GRID_UNIT,
                        vertical = ProductTheme.dimensions.HALF_GRID_UNIT
                    )
                    .widthIn(max = 100.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = stringResource(id = R.string.cover_image),
                    style = ProductTheme.typography.subtitle1.copy(
                        color = AtomColors.Shades.greyscale100,
                        fontWeight = FontWeight.SemiBold
                    )
                )
            }
        }

        // The remove button comes after the error veil, so it stays on top and can still be tapped
        // on a failed upload. Like the tile click, it is disabled while loading.
        IconButton(
            onClick = onRemoveClicked,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    horizontal = ProductTheme.dimensions.ONE_GRID_UNIT,
                    vertical = ProductTheme.dimensions.ONE_GRID_UNIT
                )
                .background(AtomColors.Shades.greyscale99, CircleShape)
                .size(26.dp),
            enabled = !image.loading
        ) {
            Icon(
                Icons.Default.Close,
                contentDescription = null,
                tint = AtomColors.Shades.base50
            )
        }

        // The edit button exists only when a callback is given, and `it` is that lambda. Unlike
        // the remove button, it stays clickable during loading.
        onEditClicked?.let {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        horizontal = ProductTheme.dimensions.ONE_GRID_UNIT,
                        vertical = ProductTheme.dimensions.ONE_GRID_UNIT
                    )
                    .size(40.dp)
                    .background(ProductTheme.colors.background, ProductTheme.shapes.medium)
                    .clip(shape = ProductTheme.shapes.medium)
                    .clickable(onClick = it),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is the only icon in the tile that gives a content description, and the text
                // is a fixed string rather than a string resource.
                Icon(
                    painter = painterResource(id = R.drawable.ic_edit),
                    contentDescription = "Edit image",
                    tint = AtomColors.Shades.base50
                )
            }
        }
    }
}
