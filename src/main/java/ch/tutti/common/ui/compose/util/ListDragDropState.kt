package ch.tutti.common.ui.compose.util

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import ch.tutti.common.ui.compose.extensions.getVisibleItemInfoFor
import ch.tutti.common.ui.compose.extensions.offsetEnd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun rememberListDragDropState(
    lazyListState: LazyListState = rememberLazyListState(),
    onMove: (Int, Int) -> Unit,
): ListDragDropState {
    val scope = rememberCoroutineScope()
    return remember(lazyListState) { ListDragDropState(lazyListState, scope, onMove) }
}

/**
 * Drag-to-reorder state of a horizontal lazy list: the item under the long press follows the
 * finger and swaps places with the item it's dragged over ([onMove] with both indexes).
 */
class ListDragDropState(
    val lazyListState: LazyListState,
    private val scope: CoroutineScope,
    private val onMove: (Int, Int) -> Unit,
) {
    private var draggedDistance by mutableFloatStateOf(0f)
    private var initiallyDraggedElement by mutableStateOf<LazyListItemInfo?>(null)

    var currentIndexOfDraggedItem by mutableStateOf<Int?>(null)
        private set

    var previousIndexOfDraggedItem by mutableStateOf<Int?>(null)
        private set

    val previousItemOffset = Animatable(0f)

    private val currentElement: LazyListItemInfo?
        get() = currentIndexOfDraggedItem?.let { lazyListState.getVisibleItemInfoFor(it) }

    val draggingItemOffset: Float
        get() = currentElement?.let { item ->
            (initiallyDraggedElement?.offset ?: 0) + draggedDistance - item.offset
        } ?: 0f

    fun onDragStart(offset: Offset) {
        lazyListState.layoutInfo.visibleItemsInfo
            .firstOrNull { item -> offset.x.toInt() in item.offset..item.offsetEnd }
            ?.also {
                currentIndexOfDraggedItem = it.index
                initiallyDraggedElement = it
            }
    }

    fun onDragInterrupted() {
        if (currentIndexOfDraggedItem != null) {
            previousIndexOfDraggedItem = currentIndexOfDraggedItem
            val startOffset = draggingItemOffset
            scope.launch {
                previousItemOffset.snapTo(startOffset)
                previousItemOffset.animateTo(0f)
                previousIndexOfDraggedItem = null
            }
        }
        draggedDistance = 0f
        currentIndexOfDraggedItem = null
        initiallyDraggedElement = null
    }

    fun onDrag(offset: Offset) {
        draggedDistance += offset.x
        val initial = initiallyDraggedElement ?: return
        val startOffset = initial.offset + draggedDistance
        val endOffset = initial.offsetEnd + draggedDistance
        val current = currentElement ?: return
        lazyListState.layoutInfo.visibleItemsInfo
            .filterNot { item -> item.offsetEnd < startOffset || item.offset > endOffset || current.index == item.index }
            .firstOrNull { item ->
                val delta = startOffset - current.offset
                if (delta > 0) endOffset > item.offsetEnd else startOffset < item.offset
            }
            ?.also { item ->
                currentIndexOfDraggedItem?.let { current -> onMove(current, item.index) }
                currentIndexOfDraggedItem = item.index
            }
    }

    /** How far to scroll while the dragged item is held past an edge of the list (0 inside). */
    fun checkForOverScroll(): Float {
        val initial = initiallyDraggedElement ?: return 0f
        val startOffset = initial.offset + draggedDistance
        val endOffset = initial.offsetEnd + draggedDistance
        return when {
            draggedDistance > 0 -> (endOffset - lazyListState.layoutInfo.viewportEndOffset).takeIf { it > 0 }
            draggedDistance < 0 -> (startOffset - lazyListState.layoutInfo.viewportStartOffset).takeIf { it < 0 }
            else -> null
        } ?: 0f
    }
}
