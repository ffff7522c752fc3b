/*
 * Draws a 1 dp horizontal divider line in the border colour, inset by TWO_GRID_UNIT on each side.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
fun DetailsSectionDivider(
    modifier: Modifier = Modifier,
) {
    // The inset padding is chained after the caller's modifier, so any padding the caller passes
    // adds to it.
    Divider(
        modifier = modifier.padding(
            horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
            vertical = 0.dp,
        ),
        color = AtomColors.System.borderMain,
        thickness = 1.dp,
        startIndent = 0.dp,
    )
}
