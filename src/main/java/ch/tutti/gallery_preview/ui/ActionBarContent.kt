/*
 * Draws a translucent action bar with up to three gallery edits: make cover, rotate and delete.
 * Each button reports a GalleryEvent through onViewEvent, using the pager's current page at the
 * moment of the click. Make cover also scrolls the pager and the thumbnail row back to index 0.
 */
package ch.tutti.gallery_preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.gallery_preview.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * pagerState and listState are the same states that drive the pager and the thumbnail row, so
 * scrolling them here moves those views; coroutineScope runs that scrolling after the click
 * handler returns.
 */
@Composable
internal fun GalleryEditOptions(
    state: GalleryScreenState,
    onViewEvent: (GalleryEvent) -> Unit,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
) {
    val screenState = state
    val lazyListState = listState
    run {
        Row(
            modifier = Modifier
                .background(AtomColors.Shades.greyscale00.copy(alpha = 0.8f))
                .padding(horizontal = ProductTheme.dimensions.TEN_GRID_UNIT)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top,
        ) {
            // With one image, that image already sits at index 0, so make cover is hidden; zero or
            // one image gives a bar with only rotate and delete.
            if (screenState.images.size > 1) {
                ActionItem(
                    onClick = {
                        onViewEvent(
                            GalleryEvent.MakeCoverClicked(
                                oldPosition = pagerState.currentPage,
                            ),
                        )
                        // The new cover is the first image, so scroll pager and thumbnails back to it
                        coroutineScope.launch {
                            // Both scrolls run one after the other in a single coroutine, so the
                            // thumbnail animation starts only once the pager has jumped to page 0.
                            pagerState.scrollToPage(page = 0)
                            lazyListState.animateScrollToItem(index = 0)
                        }
                    },
                    iconRes = R.drawable.ic_make_cover,
                    textRes = R.string.action_make_cover_image,
                )
            }
            // The image is looked up by the pager's current page, so currentPage must stay within
            // images; with an empty list, a click would throw.
            ActionItem(
                onClick = {
                    onViewEvent(
                        GalleryEvent.RotateClicked(
                            image = screenState.images[pagerState.currentPage],
                        ),
                    )
                },
                iconRes = R.drawable.ic_rotate_image,
                textRes = R.string.action_rotate,
            )
            // remember, keyed on onViewEvent and pagerState, keeps one lambda across
            // recompositions; currentPage is still read when the lambda runs, so the deleted index
            // is the page shown at click time.
            ActionItem(
                onClick = remember(onViewEvent, pagerState) {
                    { onViewEvent(GalleryEvent.DeleteClicked(pagerState.currentPage)) }
                },
                iconRes = R.drawable.ic_trash,
                textRes = R.string.delete,
            )
        }
    }
}
