/*
 * Shows a full-screen loading overlay: it fills its parent, tints it with the theme background at
 * medium alpha, swallows taps, and centres a themed circular spinner.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
fun TranslucentLoadingScreen(modifier: Modifier = Modifier) {
    // The caller's modifier comes first and fillMaxSize is added after it. The empty clickable
    // with no indication takes taps without showing a ripple, and its remembered interaction
    // source survives recomposition.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                color = ProductTheme.colors.background
                    // Semi-transparent background so the view behind stays partly visible.
                    .copy(alpha = ContentAlpha.medium)
            )
            // Intercept all the clicks to disable everything what is behind the screen
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            )
    ) {
        // The spinner is five grid units wide with a half-unit stroke, and stays centred whatever
        // size the overlay ends up.
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .size(ProductTheme.dimensions.FIVE_GRID_UNIT),
            strokeWidth = ProductTheme.dimensions.HALF_GRID_UNIT,
            color = AtomColors.Shades.base50
        )
    }
}
