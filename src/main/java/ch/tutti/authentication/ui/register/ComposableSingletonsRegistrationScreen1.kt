/*
 * Draws the loading spinner as the content of an AnimatedVisibility block, which is why it
 * receives an AnimatedVisibilityScope as well as the Composer and the changed mask.
 */
package ch.tutti.authentication.ui.register

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

internal object ComposableSingletonsRegistrationScreen1 : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
        // The size follows the theme's TWO_GRID_UNIT dimension, but the stroke stays at a fixed 2
        // dp, so a theme change resizes the ring without thickening it. base50 paints the moving
        // arc and greyscale80 paints the track behind it.
        CircularProgressIndicator(
            modifier = Modifier.size(
                size = ProductTheme.dimensions.TWO_GRID_UNIT,
            ),
            strokeWidth = 2.dp,
            color = AtomColors.Shades.base50,
            backgroundColor = AtomColors.Shades.greyscale80,
        )
    }
}
