/*
 * Shows the gallery thumbnails as a horizontally scrolling row with one GalleryItemContent per
 * image. The row scrolls with the shared LazyListState. Each item also gets the pager state and
 * coroutine scope.
 */
package ch.tutti.gallery_preview.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable

import ch.tutti.common.ui.compose.theme.ProductTheme

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun GalleryPreviewList(
    listState: LazyListState,
    state: GalleryScreenState,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
) {
    val lazyListState = listState
    val screenState = state
    run {
            // This is the same list state that make cover scrolls back to item 0, so that action
            // and this row stay in step.
            LazyRow(
                state = lazyListState,
                contentPadding = PaddingValues(ProductTheme.dimensions.TWO_GRID_UNIT),
                reverseLayout = false,
                horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
            ) {
                // One item is made per image index; each item gets the whole list and its own
                // index, and an empty list shows an empty row.
                items(count = screenState.images.size) { index ->
                    GalleryItemContent(
                        items = screenState.images,
                        screenState = screenState,
                        pagerState = pagerState,
                        coroutineScope = coroutineScope,
                        index = index,
                    )
                }
            }
        }
}
