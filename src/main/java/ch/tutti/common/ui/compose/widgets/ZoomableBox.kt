/*
 * Shows content in a full-size box that can be pinch-zoomed and panned through a graphics layer.
 * Gestures update the scale and offset state, which the layer reads for its transform. Scale stays
 * between 1 and maxScale, and the offset stays within the overflow the scale creates. A double tap
 * steps the zoom up or resets it, and onScaleChanged reports whether the content is zoomed.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import kotlin.math.max
import kotlin.math.min

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ZoomableBox(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    maxScale: Float = 8f,
    onScaleChanged: (Boolean) -> Unit,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // Keyed on enabled, so toggling enabled drops any zoom and pan back to the identity transform.
    var scale by remember(enabled) { mutableStateOf(1f) }
    var offset by remember(enabled) { mutableStateOf(Offset.Zero) }
    // The size stays zero until the first layout pass, so pan limits are zero until then.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val state = rememberTransformableState { zoomChange, offsetChange, _ ->
        scale = (scale * zoomChange).coerceIn(1f, maxScale)

        // The exact comparison works because coerceIn returns exactly 1f whenever zooming out goes
        // below it.
        if (scale == 1f) {
            offset = Offset.Zero
        } else {
            // Scaling about the centre pushes (scale - 1) / 2 of the width past each edge, so
            // width 1000 at scale 3 allows x offsets from -1000 to 1000.
            val maxX = size.width * (scale - 1) / 2
            val maxY = size.height * (scale - 1) / 2
            offset = Offset(
                max(-maxX, min(maxX, offset.x + offsetChange.x)),
                max(-maxY, min(maxY, offset.y + offsetChange.y))
            )
        }

        // Call the callback whenever the scale changes
        onScaleChanged(scale != 1f)
    }

    // Passed with a null indication, so taps draw no ripple over the content.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged {
                size = it
            }
            .graphicsLayer(
                scaleX = scale,
                scaleY = scale,
                translationX = offset.x,
                translationY = offset.y
            )
            .transformable(
                state = state,
                lockRotationOnZoomPan = false,
                enabled = enabled
            )
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onDoubleClick = {
                    val newScale = (scale * (maxScale / 3))
                        .coerceIn(1f, maxScale)
                    scale = if (newScale == maxScale) 1f else newScale
                    if (scale == 1f) {
                        // With maxScale 8 the tap factor is about 2.67, so taps go 1, 2.67, 7.11,
                        // and the next tap caps at 8 and lands here as 1.
                        offset = Offset.Zero
                        onScaleChanged(false)
                    } else {
                        onScaleChanged(true)
                    }
                },
                onClick = { onClick?.invoke() }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
