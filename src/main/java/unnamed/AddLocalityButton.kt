/*
 * Draws a rounded, tappable row with the whole-country label and a right arrow. The enabled flag
 * drives both click handling and two animated colours, so toggling it fades between grey disabled
 * tones and the normal palette.
 */
package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
fun AddLocalityButton(
    modifier: Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Animates toward greyscale90 when disabled and base97 when enabled, re-targeting whenever
    // enabled changes.
    val backgroundColor by animateColorAsState(
        targetValue = if (!enabled) AtomColors.Shades.greyscale90 else AtomColors.Shades.base97
    )
    // Text and icon share this tint so they dim together.
    val contentColor by animateColorAsState(
        targetValue = if (!enabled) AtomColors.Shades.greyscale70 else AtomColors.Shades.greyscale50
    )
    // Keeps the theme's small shape but forces every corner to one grid unit; clip and background
    // reuse it so they match.
    val shape = ProductTheme.shapes.small.copy(
        all = CornerSize(ProductTheme.dimensions.ONE_GRID_UNIT)
    )
    // Clip precedes clickable so the press indication stays inside the rounded corners, and
    // padding comes after clickable so the padded area still takes taps.
    Row(
        modifier = modifier
            .clip(shape = shape)
            .clickable(
                enabled = enabled,
                onClick = onClick
            )
            .background(
                color = backgroundColor,
                shape = shape
            )
            .padding(ProductTheme.dimensions.TWO_GRID_UNIT)
            .testTag("add_location_button"),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically

    ) {
        Text(
            text = stringResource(R.string.whole_country),
            color = contentColor,
            style = ProductTheme.typography.body1
        )
        Icon(
            imageVector = Icons.Sharp.KeyboardArrowRight,
            contentDescription = "Select Location",
            tint = contentColor
        )
    }
}
