/*
 * Renders one thumbnail of a lazy list. It looks up the image path at index, turns the EXIF
 * orientation stored for that path into a rotation angle, and draws the image in an ImageCard.
 * Clicking the card scrolls the shared pager to the same index, and the card counts as fully
 * visible only while that index is the pager's current page.
 */
package ch.tutti.gallery_preview.ui

import android.media.ExifInterface
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import ch.tutti.common.ui.compose.theme.ProductTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun LazyItemScope.GalleryItemContent(
    items: List<String>,
    screenState: GalleryScreenState,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    index: Int,
) {
    val item = items[index]
    // A null rotations map, a path with no entry, or any other orientation value all give 0f, so
    // the image is drawn unrotated.
    val rotation = when (screenState.rotations?.get(item)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
        else -> 0f
    }
    ImageCard(
        modifier = Modifier
            .background(
                color = ProductTheme.colors.background,
                shape = ProductTheme.shapes.medium,
            )
            .clip(ProductTheme.shapes.medium)
            .animateItemPlacement(),
        imagePath = item,
        onClick = {
            coroutineScope.launch {
                pagerState.scrollToPage(index)
            }
        },
        isFullyVisible = index == pagerState.currentPage,
        rotationAngle = rotation,
    )
}
