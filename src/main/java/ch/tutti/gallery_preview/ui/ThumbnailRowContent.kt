package ch.tutti.gallery_preview.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable

import ch.tutti.common.ui.compose.theme.ProductTheme

import kotlinx.coroutines.CoroutineScope

/**
 * Lays out one thumbnail per image in a horizontal row, and shares the pager and list states with
 * the action bar so both stay in step.
 */
internal class ThumbnailRowContent(
    private val lazyListState: LazyListState,
    private val screenState: GalleryScreenState,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) {
        with(animatedVisibilityScope) {
            LazyRow(
                state = lazyListState,
                contentPadding = PaddingValues(ProductTheme.dimensions.TWO_GRID_UNIT),
                reverseLayout = false,
                horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
            ) {
                // Item count, content type and item content all read screenState.images, so they
                // agree for a given image list; an empty list shows no thumbnails.
                with(screenState.images) {
                    items(
                        count = screenState.images.size,
                        contentType = ThumbnailContentType(screenState.images),
                        itemContent = ThumbnailItemContent(
                            items = screenState.images,
                            screenState = screenState,
                            pagerState = pagerState,
                            coroutineScope = coroutineScope,
                        ),
                    )
                }
            }
        }
    }
}
