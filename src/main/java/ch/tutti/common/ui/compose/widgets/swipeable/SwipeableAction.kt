/*
 * Slides the content left to reveal an action icon pinned at its right end, and runs the action
 * when the row is swiped far enough or the icon is tapped. One swipe state drives two things: the
 * content's horizontal offset and the icon's scale. Both trigger paths give a long-press haptic
 * before calling onActionPerformed.
 */
package ch.tutti.common.ui.compose.widgets.swipeable

import android.annotation.SuppressLint
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import com.google.android.material.internal.ViewUtils
import kotlin.math.roundToInt

/**
 * RestrictedApi is suppressed for the material ViewUtils.dpToPx call; the opt-in covers the
 * experimental swipeable API.
 */
@SuppressLint("RestrictedApi")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeableAction(
    modifier: Modifier = Modifier,
    action: @Composable () -> Unit,
    content: @Composable () -> Unit,
    onActionPerformed: () -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    // The remembered state change check below reads the latest callback, not the first composition's.
    val currentOnActionPerformed by rememberUpdatedState(onActionPerformed)
    // Starts closed (0). The check returns true, so every settle is accepted, and it fires the
    // action only when the target anchor is 2.
    val swipeableState = rememberSwipeableState(
        0,
        confirmStateChange = { newValue ->
            if (newValue == 2) {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                currentOnActionPerformed()
            }
            true
        }
    )
    // Uses targetValue, not currentValue, so the icon starts growing as soon as the swipe heads
    // toward 1 or 2, before the drag settles.
    val scale = if (swipeableState.targetValue == 0) 0.6f else 1.0f
    val infoButtonSize = animateFloatAsState(targetValue = scale)
    // Context is needed only so dpToPx can turn the dp anchors into pixels.
    val context = LocalContext.current

    // Anchors are negative because the content moves left. With a 360dp screen, anchor 2 sits at
    // -460dp in pixels. A 0.4 fractional threshold means a drag from 0 settles at 1 once it passes
    // 40dp.
    Box(
        modifier = modifier
            .swipeable(
                state = swipeableState,
                // 0 = closed, 1 = action revealed, 2 = swiped past the screen width (triggers the action)
                anchors = mapOf(
                    0f to 0,
                    -ViewUtils.dpToPx(context, 100) to 1,
                    -ViewUtils.dpToPx(context, LocalConfiguration.current.screenWidthDp + 100) to 2
                ),
                orientation = Orientation.Horizontal,
                thresholds = { _, _ -> FractionalThreshold(0.4f) }
            ),
        ) {
        // The icon Box comes first, so the content Box draws over it and hides it until shifted.
        Box(
            modifier = Modifier
                .padding(ProductTheme.dimensions.TWO_GRID_UNIT)
                .scale(infoButtonSize.value)
                .size(20.dp)
                .clickable {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    // The tap path mirrors the swipe path's haptic and callback.
                    onActionPerformed()
                }
                .align(Alignment.CenterEnd)
                .testTag("swipe_action")
        ) {
            action()
        }
        Box(
            modifier = Modifier.offset {
                // The float pixel offset is rounded because IntOffset takes whole pixels.
                IntOffset(
                    x = swipeableState.offset.value.roundToInt(),
                    y = 0
                )
            },
        ) {
            content()
        }
    }
}
