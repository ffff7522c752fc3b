/*
 * Draws a full-width placeholder box of the given height, clipped to a theme shape and animated by
 * the shimmer extension, to stand in for content while it loads; it is tagged for UI tests.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import ch.tutti.common.ui.compose.extensions.shimmer
import ch.tutti.common.ui.compose.theme.ProductTheme

private val shimmerCardPreview: @Composable () -> Unit =
    {
        ShimmerCard(
            height = 100.dp,
        )
    }

@Composable
fun ShimmerCard(
    modifier: Modifier = Modifier,
    height: Dp,
    shape: CornerBasedShape = ProductTheme.shapes.medium
) {
    // Clip comes before shimmer, so the effect is drawn inside the rounded shape; the shimmer here
    // is always switched on.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .height(height)
            .shimmer(true)
            .testTag("shimmer_card")
    )
}
