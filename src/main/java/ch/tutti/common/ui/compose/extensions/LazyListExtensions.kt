/*
 * Extensions on LazyListState that turn its layout info and first-visible position into scroll
 * facts, or scroll to bring an item into full view. OnBottomReached and rememberBottomReached
 * watch the list's end. rememberScrollDirection and rememberScrollingUp each keep the last
 * observed index and offset in remembered state and compare the current position against it, then
 * overwrite it. scrollToItemIfNotFullyVisible suspends, so it must run in a coroutine.
 */
package ch.tutti.common.ui.compose.extensions

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@Composable
public fun LazyListState.OnBottomReached(
    buffer: Int = 3,
    loadMore: () -> Unit,
) {
    // buffer counts items before the last one; with 20 items and buffer 3 the flag turns true once
    // the last visible index reaches 16.
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }
    val shouldLoadMore by remember {
        derivedStateOf {
            // Before the first layout, or for an empty list, there are no visible items, so
            // nothing is loaded.
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf false
            lastVisibleItem.index >= layoutInfo.totalItemsCount - 1 - buffer
        }
    }
    // The effect restarts only when the derived flag changes, so loadMore runs once per
    // false-to-true change, not on every frame while the end stays in view.
    LaunchedEffect(shouldLoadMore) { if (shouldLoadMore) loadMore() }
}

@Composable
public fun LazyListState.rememberScrollDirection(): LazyListScrollDirection {
    // Keyed on the state, so a new LazyListState starts from its own position instead of the old
    // baseline.
    val previousIndex = remember(this) {
        mutableIntStateOf(firstVisibleItemIndex)
    }
    val previousScrollOffset = remember(this) {
        mutableIntStateOf(firstVisibleItemScrollOffset)
    }

    val scrollDirection by remember(this) {
        // The block overwrites the baseline after comparing, so each recomputation measures
        // movement since the previous one; IDLE appears only when a recomputation sees no change.
        derivedStateOf {
            when {
                // In case where the first item changed, compare the indices.
                previousIndex.intValue != firstVisibleItemIndex -> {
                    // Moving from index 5 to index 3 means earlier items came into view, so the
                    // direction is UP.
                    if (previousIndex.intValue > firstVisibleItemIndex) {
                        LazyListScrollDirection.UP
                    } else {
                        LazyListScrollDirection.DOWN
                    }
                }
                // In the case where the first item has not changed, we have to compare the scrollOffset.
                previousScrollOffset.intValue > firstVisibleItemScrollOffset -> {
                    LazyListScrollDirection.UP
                }
                previousScrollOffset.intValue < firstVisibleItemScrollOffset -> {
                    LazyListScrollDirection.DOWN
                }
                // If nothing changed, then the user is not scrolling.
                else -> {
                    LazyListScrollDirection.IDLE
                }
            }.also {
                previousIndex.intValue = firstVisibleItemIndex
                previousScrollOffset.intValue = firstVisibleItemScrollOffset
            }
        }
    }

    return scrollDirection
}

public suspend fun LazyListState.scrollToItemIfNotFullyVisible(
    targetPosition: Int,
    smoothScroll: Boolean,
) {
    val targetItem = layoutInfo.visibleItemsInfo.find { it.index == targetPosition }
    if (targetItem == null) {
        // Unary minus applies before the division: a viewport from 0 to 1000 gives -500, which
        // places the item about half a viewport below the top.
        val startIndex = -(layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset) / 2

        if (smoothScroll) {
            animateScrollToItem(targetPosition, startIndex)
        } else {
            scrollToItem(targetPosition, startIndex)
        }
        return
    }

    // A start above the viewport gives a negative offset: an offset of -40 means 40 px are hidden,
    // so the list scrolls back by 40.
    val notVisibleStartOffset = abs(min(0, targetItem.offset))
    val hasNotVisibleStartPartAlready = notVisibleStartOffset > 0
    // An offset of 900 with size 200 and viewport end 1000 leaves 100 px hidden, so the list
    // scrolls forward by 100.
    val notVisibleEndOffset = targetItem.offset + targetItem.size - layoutInfo.viewportEndOffset
    val hasNotVisibleEndPartAlready = max(0, notVisibleEndOffset) > 0

    if (!hasNotVisibleStartPartAlready && !hasNotVisibleEndPartAlready) {
        return
    }

    // An item taller than the viewport can be clipped at both ends; both scrolls then run in
    // order.
    if (smoothScroll) {
        if (hasNotVisibleStartPartAlready) {
            animateScrollBy(-notVisibleStartOffset.toFloat())
        }
        if (hasNotVisibleEndPartAlready) {
            animateScrollBy(notVisibleEndOffset.toFloat())
        }
    } else {
        if (hasNotVisibleStartPartAlready) {
            scrollBy(-notVisibleStartOffset.toFloat())
        }
        if (hasNotVisibleEndPartAlready) {
            scrollBy(notVisibleEndOffset.toFloat())
        }
    }
}

@Composable
public fun LazyListState.rememberScrollingUp(): State<Boolean> {
    val previousIndex = remember(this) {
        mutableIntStateOf(firstVisibleItemIndex)
    }
    val previousScrollOffset = remember(this) {
        mutableIntStateOf(firstVisibleItemScrollOffset)
    }

    return remember(this) {
        derivedStateOf {
            val scrollingUp = if (previousIndex.intValue != firstVisibleItemIndex) {
                previousIndex.intValue > firstVisibleItemIndex
            } else {
                // Uses >= so that an unchanged position counts as scrolling up, including the
                // first recomputation.
                previousScrollOffset.intValue >= firstVisibleItemScrollOffset
            }.also {
                previousIndex.intValue = firstVisibleItemIndex
                previousScrollOffset.intValue = firstVisibleItemScrollOffset
            }
            scrollingUp
        }
    }
}

@Composable
public fun LazyListState.rememberBottomReached(): State<Boolean> {
    return remember(this) {
        derivedStateOf {
            // Also true when the whole list fits in the viewport, since there is nothing to scroll
            // forward.
            !canScrollForward
        }
    }
}
