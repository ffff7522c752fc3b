/*
 * Supports drag-and-drop reordering in a lazy list. Two helpers map an absolute item index to its
 * visible layout info and give an item's end offset. DraggableItem wraps each row's content and
 * reads ListDragDropState to pick one of three modifiers. The dragged item and the previously
 * dragged item are drawn above their siblings and shifted horizontally by animated offsets, while
 * every other item animates to its new place when positions change. The content lambda is told
 * whether its own item is being dragged.
 */
package ch.tutti.common.ui.compose.extensions

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex

import ch.tutti.common.ui.compose.util.ListDragDropState

/**
 * Find the visible item info for a given absolute index.
 *
 * The absolute index is translated relative to the first visible item.
 */
fun LazyListState.getVisibleItemInfoFor(absoluteIndex: Int): LazyListItemInfo? {
    // Visible items are stored from the first visible index on, so with first visible index 5,
    // absoluteIndex 7 maps to slot 2, and indexes outside the visible window return null.
    return layoutInfo.visibleItemsInfo.getOrNull(absoluteIndex - layoutInfo.visibleItemsInfo.first().index)
}

val LazyListItemInfo.offsetEnd: Int get() = this.offset + this.size

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.DraggableItem(
    listDragDropState: ListDragDropState,
    index: Int,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.(Boolean) -> Unit
) {
    // Offsets are scaled before animating, so an offset of 100 becomes 110 for the dragged item
    // and 67 for the previous one.
    val current by animateFloatAsState(listDragDropState.draggingItemOffset * 1.1F, label = "")
    val previous by animateFloatAsState(listDragDropState.previousItemOffset.value * .67F, label = "")
    val dragging = index == listDragDropState.currentIndexOfDraggedItem

    val draggingModifier =
        if (dragging) {
            Modifier.zIndex(1f).graphicsLayer { translationX = current }
        } else if (index == listDragDropState.previousIndexOfDraggedItem) {
            Modifier.zIndex(1f).graphicsLayer {
                translationX = previous
            }
        } else {
            Modifier.animateItemPlacement(animationSpec = tween(easing = FastOutLinearInEasing))
        }
    Column(
        modifier = modifier.then(draggingModifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        content(dragging)
    }
}
