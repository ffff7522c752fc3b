/*
 * Keeps content in view inside a lazy list item by sliding it down or up as the item scrolls
 * partly out of the viewport. Each composition finds the item by key among the visible items and,
 * by scroll direction, updates a remembered top offset. Layout measures the content unconstrained,
 * records its height for the next composition, and places it at that offset.
 */
package ch.tutti.common.ui.compose.widgets.scrollable

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import ch.tutti.common.ui.compose.extensions.LazyListScrollDirection
import ch.tutti.common.ui.compose.extensions.rememberScrollDirection
import kotlin.math.absoluteValue
import kotlin.math.max

@Composable
fun ScrollableBox(
  modifier: Modifier = Modifier,
  listState: LazyListState,
  key: Any,
  maxHeight: Dp,
  content: @Composable () -> Unit
) {
  val density = LocalDensity.current
  var topPadding by remember { mutableFloatStateOf(value = 0f) }
  val layoutInfo by remember { derivedStateOf { listState.layoutInfo } }
  val info = layoutInfo.visibleItemsInfo.firstOrNull { key == it.key }
  val maxHeightPx = with(density) { maxHeight.toPx() }
  // Written only during measurement, so it stays 0 until the first layout pass and the shifting
  // below is skipped until then.
  var contentHeightPx by remember { mutableFloatStateOf(value = 0f) }


  // Shift the content inside the box so it stays visible while the item is partially scrolled out of the viewport.
  if (info != null) {
    // Shifting needs spare room, so the box must be taller than its content.
    if (contentHeightPx > 0f && maxHeightPx > contentHeightPx) {
      val direction = listState.rememberScrollDirection()

      when (direction) {
        LazyListScrollDirection.UP -> {
          val above = info.offset.coerceAtMost(0).absoluteValue
          val below = (info.offset + info.size - layoutInfo.viewportEndOffset).coerceAtLeast(0)
          if (above > 0) {
            if (above > topPadding) {
              // With maxHeight 300px and content 100px the limit is 200: above 50 gives 50, above
              // 250 gives 200.
              topPadding =
                maxHeightPx
                  .minus(other = contentHeightPx)
                  .let { limit -> if (above < limit) above.toFloat() else limit }
            }
          } else if (below > 0) {
            val freeMovement =
              maxHeightPx
                .minus(topPadding)
                .minus(contentHeightPx)
            val minTop = below + contentHeightPx

            // Example: below 40, topPadding 200, so freeMovement is 0; minTop is 140, so
            // topPadding becomes 160 and the content moves up.
            if (freeMovement < below && maxHeightPx > minTop) {
              topPadding = maxHeightPx - minTop
            }
          }
        }

        LazyListScrollDirection.DOWN -> {
          val above = info.offset.coerceAtMost(0).absoluteValue

          // Only the top overhang is handled here, so topPadding can only grow while scrolling
          // down.
          if (above > 0) {
            if (above > topPadding) {
              topPadding =
                maxHeightPx
                  .minus(other = contentHeightPx)
                  .let { limit -> if (above < limit) above.toFloat() else limit }
            }
          }
        }

        LazyListScrollDirection.IDLE -> Unit
      }
    }
  }

  SubcomposeLayout(modifier = modifier.animateContentSize()) { constraints ->
    val placeable = subcompose(0) {
      content()
    }.first().measure(Constraints())

    contentHeightPx = placeable.height.toFloat()

    // The box is never shorter than maxHeight; taller content makes it grow.
    layout(
      constraints.maxWidth,
      max(
        maxHeightPx.toInt(),
        placeable.height
      )
    ) {
      // Centred horizontally.
      placeable.place(
        x = (constraints.maxWidth - placeable.width) / 2,
        y = topPadding.toInt()
      )
    }
  }
}
