/*
 * Shows a listing thumbnail of the given size, loading the image from a URL with Coil and layering
 * an overlay over it while it loads or after it fails. A remembered load state, set by the image's
 * success and error callbacks, decides which overlay the Box draws on top of the image.
 */
package ch.tutti.common.ui.compose.widgets.listing

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.ShimmerCard

import coil.compose.AsyncImage

@Composable
public fun ThumbnailImage(
    modifier: Modifier = Modifier,
    url: String,
    size: Dp,
    imageShape: CornerBasedShape
) {

    // Fixes the thumbnail's bounds, and TopStart alignment stacks every child at the same corner
    // so the overlays line up with the image.
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.TopStart
    ) {
        // Starts as LOADING so the shimmer covers the slot from the first frame, and only the
        // AsyncImage callbacks move it to LOADED or FAILED, each change recomposing the overlay
        // below.
        var state by remember { mutableStateOf(ThumbnailImageLoadingState.LOADING) }
        // Composed first so that overlays emitted after it in the same Box draw over it, and it
        // stays in the tree in every state.
        AsyncImage(
            model = url,
            contentDescription = "Compact listing image",
            modifier = Modifier
                .size(size)
                .clip(imageShape)
                .border(
                    width = 1.dp,
                    color = AtomColors.Shades.greyscale85,
                    shape = ProductTheme.shapes.medium
                )
                .testTag("listing_thumbnail_image"),
            onSuccess = {
                state = ThumbnailImageLoadingState.LOADED
            },
            onError = {
                state = ThumbnailImageLoadingState.FAILED
            },
            contentScale = ContentScale.Crop,
        )

        // LOADED falls to the empty branch, leaving the downloaded image uncovered.
        when (state) {
            ThumbnailImageLoadingState.LOADING -> {
                ShimmerCard(
                    height = size,
                    shape = imageShape
                )
            }

            // On error, a bordered box with the same size and clip hides the failed slot and shows
            // the placeholder icon.
            ThumbnailImageLoadingState.FAILED -> {
                Box(
                    modifier = Modifier
                        .size(size)
                        .clip(imageShape)
                        .border(
                            width = 1.dp,
                            color = AtomColors.System.borderMain,
                            shape = imageShape
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(R.drawable.icon_placeholder_v),
                        contentDescription = "Error image placeholder",
                        modifier = Modifier
                            .size(size)
                    )
                }
            }

            else -> {}
        }
    }
}
