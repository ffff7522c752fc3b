/*
 * Provides a shared composable that shows the localized gallery fallback "learn more" label as
 * centered text. Its RowScope receiver means it can only be invoked from a Row-scoped content
 * slot.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.pdp.R

object ComposableSingletonsDetailsGallerySection {
    /**
     * The style copies body1 and overrides only the color and the 16 sp size, so body1's other
     * attributes carry through.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
            val learnMore = stringResource(id = R.string.gallery_ad_fallback_learn_more)
            Text(
                text = learnMore,
                textAlign = TextAlign.Center,
                style = ProductTheme.typography.body1.copy(
                    color = AtomColors.Shades.greyscale100,
                    fontSize = 16.sp
                )
            )
        }
}
